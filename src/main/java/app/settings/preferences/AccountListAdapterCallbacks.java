/*
 * Callbacks for replacing, adding, removing and clearing the account preference items behind an
 * account list.
 */
package app.settings.preferences;

import app.settings.accounts.AccountPreferenceItem;

import java.util.ArrayList;

public interface AccountListAdapterCallbacks {

    void setAccounts(ArrayList<AccountPreferenceItem> accounts);

    void onAccountAdded(AccountPreferenceItem account);

    void onAccountRemoved(AccountPreferenceItem account);
    void clearAccounts();
}
