package app.settings.preferences;

import app.settings.accounts.AccountPreferenceItem;

import java.util.ArrayList;

public interface AccountListAdapterCallbacks {

    /**
     * A raw ArrayList is taken, so element types are unchecked at compile time.
     */
    void setAccounts(ArrayList accounts);

    void onAccountAdded(AccountPreferenceItem account);

    void onAccountRemoved(AccountPreferenceItem account);
    void clearAccounts();
}
