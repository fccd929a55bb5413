/*
 * Callbacks for account preference screen events: navigation back, item selection and removal,
 * edit, save and cancel requests, and state, section, error and message updates.
 */
package app.settings.preferences;

import app.settings.accounts.AccountActionState;
import app.settings.accounts.AccountPreferenceList;
import accounts.AccountSection;

public interface AccountPreferencesCallbacks {

    void onBackPressed();

    void onItemSelected(int position);

    void onItemRemoved(int position);

    void onEditRequested();

    void onSaveRequested();

    void onCancelRequested();

    void onErrorShown(AccountActionState hasOtherAccounts);

    void onStateUpdated(AccountPreferenceList state);

    void onMessageShown(String errorMessage);

    void onSectionUpdated(AccountSection section);
}
