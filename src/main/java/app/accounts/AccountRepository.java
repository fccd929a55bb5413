/*
 * Static helpers that read account values from the logged-in session and app resources: the
 * current user id, a normalized FIID string, and the open accounts of one type.
 */
package app.accounts;

import session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.data.Repository;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

public final class AccountRepository extends Repository {

    /**
     * Returns the current user id.
     */
    public static String getCurrentUserId() {
        String userId = SessionManager.getSession().userId;
        // A null id fails fast with IllegalStateException instead of handing null to callers.
        if (userId == null) {
            throw new IllegalStateException("[getCurrentUserId] should only be accessed from a logged in context.");
        }
        return userId;
    }

    /**
     * Returns the FIID.
     */
    public static String getFiid() {
        String fiid = Utils.getStringForId(R.string.fiid);
        // Every occurrence of "DI" is replaced, not just a leading one; for example "DI12DI"
        // becomes "0120".
        return fiid.replace("DI", "0");
    }

    /**
     * Returns the open accounts.
     *
     * @param type - Account Type.
     * @return List<Account>
     */
    public static List<Account> getOpenAccounts(Account.AccountTypeEnum type) {
        AccountDetailsDataContainer container = (AccountDetailsDataContainer) SessionManager.getSession()
                .getData(AccountDetailsDataContainer.class.getName());
        // With no cached account details this returns Kotlin's shared read-only empty list, so
        // callers must not add to the result; the filtered path returns a fresh mutable ArrayList.
        if (container == null) {
            return (List<Account>) (List<?>) EmptyList.INSTANCE;
        }
        List<Account> openAccounts = new ArrayList<>();
        for (Object item : container.getList()) {
            Account account = (Account) item;
            // The status must equal "OPEN" exactly and case-sensitively; a null status is excluded
            // because equals is called on the literal.
            if (account.getAccountTypeEnum() == type && "OPEN".equals(account.getAccountStatus())) {
                openAccounts.add(account);
            }
        }
        return openAccounts;
    }
}
