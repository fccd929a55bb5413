/*
 * Holds the accounts parsed from an XML accounts element and, after parsing, a copy grouped by
 * category for display. The Simple XML library fills list and then calls postProcess, which builds
 * sortedList; until that call sortedList is empty. It also carries an owner id and an invalidated
 * flag that callers set.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The accounts of the signed-in FI customer, as sent and as grouped for display. */
@Root(name = "accounts", strict = false)
public class AccountDetailsDataContainer extends BaseDataContainer {

    @ElementList(entry = "account", inline = true, required = false)
    private List<Account> list = new ArrayList<>();

    /**
     * Marked transient, so serialization skips it; postProcess fills it.
     */
    private transient List<Account> sortedList = new ArrayList<>();

    private String fiAccountOwnerId;

    private boolean invalidated;

    public List<Account> getList() {
        // Replaces a null list with a stored empty one, so later calls and additions share that
        // list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** The accounts grouped by category (deposit, investment, loan, then the rest), each group in list order. */
    public List<Account> getSortedList() {
        return sortedList;
    }

    @Commit
    public void postProcess() {
        List<Account> sorted = new ArrayList<>(getList());
        // List.sort is stable, so accounts of the same rank keep their XML order. For example,
        // loan, deposit, other, deposit becomes deposit, deposit, loan, other.
        sorted.sort(Comparator.comparingInt(AccountDetailsDataContainer::categoryRank));
        sortedList = sorted;
    }

    private static int categoryRank(Account account) {
        Account.AccountCategoryEnum category = account.getAccountCategoryEnum();
        if (category == null) {
            // An account without a category sorts after every other account, including those of
            // unmatched categories, which get rank 3.
            return 4;
        }
        switch (category) {
            case DEPOSIT:
                return 0;
            case INVESTMENT:
                return 1;
            case LOAN:
            case TIERED_LOAN:
                return 2;
            default:
                return 3;
        }
    }

    public String getFiAccountOwnerId() {
        return fiAccountOwnerId;
    }

    public void setFiAccountOwnerId(String fiAccountOwnerId) {
        this.fiAccountOwnerId = fiAccountOwnerId;
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    public void invalidate(boolean invalidated) {
        this.invalidated = invalidated;
    }
}
