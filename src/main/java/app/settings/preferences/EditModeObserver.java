/*
 * Observes the edit-mode flag and switches the account preferences screen between editing and
 * viewing. Turning edit mode on removes the toolbar navigation icon, applies edit mode to the list
 * and sets the button to its done label. Turning it off puts back the themed navigation icon,
 * stops swiping and dragging, rebinds the adapter and sets the button to its edit label. The
 * observer reads the current account list from the shared state manager.
 */
package app.settings.preferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.settings.R;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateManager;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;

import app.settings.accounts.AccountPreferenceList;
import swipe.SwipeDragCallback;
import theme.ThemeColors;

/**
 * {@link Observer} that is responsible for controller's edit mode
 */
public final class EditModeObserver implements Observer {

    public final AccountPreferencesController controller;
    public final AccountPreferencesStateManager stateManager;

    public EditModeObserver(AccountPreferencesController controller,
                            AccountPreferencesStateManager stateManager) {
        this.controller = controller;
        this.stateManager = stateManager;
    }

    @Override
    public final void onChanged(Object o) {
        final var accountPreferencesController = this.controller;
        final var accountPreferencesStateManager = this.stateManager;
        final var aBoolean = (Boolean) o;
        // The value is unboxed, so a null flag would throw here.
        if (aBoolean) {
            // With no navigation icon, the user leaves edit mode through the done button.
            accountPreferencesController.activityBinding.settingsToolbarLayout.toolbar.setNavigationIcon(null);
            // As with isEditable, accountPreferences holds a MutableLiveData whose own value is
            // the list.
            AccountPreferenceList accountPreferenceList = (AccountPreferenceList) ((MutableLiveData) accountPreferencesStateManager.accountPreferences.getValue()).getValue();
            // With no list yet, only the toolbar and button change.
            if (accountPreferenceList != null) {
                accountPreferencesController.activityBinding.accountPreferencesView.enableEditMode(accountPreferenceList.changed);
            }
            accountPreferencesController.activityBinding.settingsToolbarLayout.editButton.setContentDescription(accountPreferencesController.getString(R.string.done_button_dsecription));
            accountPreferencesController.activityBinding.settingsToolbarLayout.editButton.setText(accountPreferencesController.getString(R.string.account_preferences_button_done));
        } else {
            accountPreferencesController.activityBinding.settingsToolbarLayout.toolbar.setNavigationIcon(ColorConfig.getNavigationIcon(ThemeColors.getIconColor()));
            AccountPreferencesView accountPreferencesView = accountPreferencesController.activityBinding.accountPreferencesView;
            // The adapter flag and the swipe and drag flags are cleared before the adapter is set
            // again, so the rebind draws rows in view mode.
            accountPreferencesView.getAdapter().editMode = false;
            SwipeDragCallback swipeDragCallback = accountPreferencesView.touchCallback;
            swipeDragCallback.canSwipe = false;
            swipeDragCallback.canDrag = false;
            // Setting the same adapter again makes the RecyclerView rebuild its rows under the
            // cleared flags.
            accountPreferencesView.binding.recyclerView.setAdapter(accountPreferencesView.getAdapter());
            accountPreferencesController.activityBinding.settingsToolbarLayout.editButton.setContentDescription(accountPreferencesController.getString(R.string.edit_button_dsecription));
            accountPreferencesController.activityBinding.settingsToolbarLayout.editButton.setText(accountPreferencesController.getString(R.string.account_preferences_button_edit));
        }
    }
}
