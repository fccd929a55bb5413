/*
 * Observes the account preference list and shows either the list with a clickable edit button or,
 * when there are no accounts, hides the list.
 */
package app.settings.preferences;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateManager;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;

import app.settings.accounts.AccountPreferenceList;

/**
 * {@link Observer} that shows the account list and edit button when there are accounts.
 */
public final class AccountListObserver implements Observer {

    public final AccountPreferencesController controller;
    public final AccountPreferencesStateManager stateManager;

    public AccountListObserver(AccountPreferencesController controller,
                               AccountPreferencesStateManager stateManager) {
        this.controller = controller;
        this.stateManager = stateManager;
    }

    @Override
    public final void onChanged(Object o) {
        final var accountPreferencesController = this.controller;
        final var accountPreferencesStateManager = this.stateManager;
        final var accountPreferenceList = (AccountPreferenceList) o;
        // isEditable holds a MutableLiveData that in turn holds the flag, so the value is read
        // twice; Boolean.TRUE.equals treats a missing value as not editable.
        boolean editable = Boolean.TRUE.equals(((MutableLiveData) accountPreferencesStateManager.isEditable.getValue()).getValue());
        // A null list, a null accounts field and an empty accounts list all count as having no
        // accounts.
        boolean hasAccounts = !(accountPreferenceList == null || accountPreferenceList.accounts == null || accountPreferenceList.accounts.isEmpty());
        if (hasAccounts) {
            AccountPreferencesView accountPreferencesView = accountPreferencesController.activityBinding.accountPreferencesView;
            // The adapter's model is replaced only when the view has a listener; otherwise the
            // list is shown with its old model.
            if (!(accountPreferencesView.listener == null || accountPreferenceList == null)) {
                accountPreferencesView.getAdapter().accountsViewModel = accountPreferenceList;
            }
            accountPreferencesController.activityBinding.accountPreferencesView.setVisibility(View.VISIBLE);
            View editButton = accountPreferencesController.activityBinding.settingsToolbarLayout.editButton;
            editButton.setClickable(true);
            editButton.setVisibility(View.VISIBLE);
            // When edit mode is already on, it is applied again with the new changed flag, so a
            // list update during editing keeps the view in edit mode.
            if (editable) {
                accountPreferencesController.activityBinding.accountPreferencesView.enableEditMode(accountPreferenceList.changed);
            }
        } else {
            // The edit button's visibility is left as it is here.
            accountPreferencesController.activityBinding.accountPreferencesView.setVisibility(View.GONE);
        }
    }
}
