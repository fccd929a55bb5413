/*
 * Copies the accounts in the session's account details container into a new list, so callers get
 * an empty list rather than null when none are loaded.
 */
package app.helpers;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import session.SessionManager;

/** Reads the signed-in customer's accounts from the session. */
public class AccountsHelper {

    public List<Account> getAccounts() {
        AccountDetailsDataContainer container = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        List<Account> accounts = new ArrayList<>();
        if (container != null && container.getList() != null) {
            // Each item is cast to Account, so an item of another type throws ClassCastException.
            for (Object item : container.getList()) {
                accounts.add((Account) item);
            }
        }
        return accounts;
    }
}
