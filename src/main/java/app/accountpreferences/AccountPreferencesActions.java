/*
 * Screen actions for account preferences: submit a batch of items, save one item's nickname or
 * visibility, clear the loaded data and toggle edit mode.
 */
package app.accountpreferences;

import app.settings.accounts.AccountPreferenceItem;

import java.util.ArrayList;

public interface AccountPreferencesActions {
    void submitChanges(ArrayList<AccountPreferenceItem> preferenceItems);

    void updateNickname(AccountPreferenceItem preferenceItem);

    void updateVisibility(AccountPreferenceItem preferenceItem);

    void clearPreferences();

    void toggleEditMode();

}
