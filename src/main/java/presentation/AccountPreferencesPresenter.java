/*
 * Pushes the preferences screen's state into an AccountPreferencesStateManager held through a weak
 * reference, so every call is dropped once that manager is unset or collected. showConfiguration
 * must come before showPreferences for the configuration's flags to reach the items. The list
 * built there is what refreshPreference reposts and clearView discards. Loading, saving, error and
 * edit-mode calls each post to their own live data.
 */
package presentation;

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.settings.accounts.AccountPreferenceItem;
import app.settings.accounts.AccountPreferenceList;

/** Turns the interactor's results into the state manager's live data. */
public class AccountPreferencesPresenter {
    /** Save outcomes the screen's saving dialog shows. */
    public static final int SAVED = 2;
    public static final int SAVE_FAILED = 3;

    /**
     * Set this before start; every call made while it is null or cleared does nothing.
     */
    public WeakReference<AccountPreferencesStateManager> view;
    /** What the server lets the user change. */
    public AccountPreferencesConfigurationResponseModel configuration;
    public boolean isLoading;
    private AccountPreferenceList list;

    /**
     * Returns null when view was never set or its manager has been collected; each caller checks
     * for that and then skips posting.
     */
    private AccountPreferencesStateManager state() {
        return view == null ? null : view.get();
    }

    public void start() {
        showInitialLoading();
    }

    /** The loading dialog while the preferences load. */
    public void showInitialLoading() {
        // isLoading is updated even when no manager is reachable, so it tracks the request rather
        // than the dialog.
        isLoading = true;
        AccountPreferencesStateManager state = state();
        if (state != null) {
            // postValue hands the value to the main thread, so these methods may run on any
            // thread. If several posts to one live data happen before it runs, observers see only
            // the last.
            state.eventLiveData.postValue(true);
        }
    }

    public void hideLoading() {
        isLoading = false;
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.eventLiveData.postValue(false);
        }
    }

    /** The saving dialog while a change is sent. */
    public void showLoading() {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            // The saving dialog is driven by statusLiveData, separate from the eventLiveData of
            // the initial load, so the two dialogs change independently.
            state.statusLiveData.postValue(true);
        }
    }

    /** The outcome of a save on the saving dialog. */
    public void setLoading(boolean saved) {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            // true posts SAVED (2), false posts SAVE_FAILED (3).
            state.titleLiveData.postValue(saved ? SAVED : SAVE_FAILED);
        }
    }

    /** Shows the accounts, each open to the changes the configuration allows. */
    public void showPreferences(List<AccountPreferenceItem> preferences) {
        // Without a configuration (showConfiguration not yet called, or a response with no
        // configs), the items are shown exactly as given.
        AccountPreferencesConfigurationResponseModel.Configs configs = configuration == null ? null : configuration.getConfigs();
        if (configs != null) {
            for (AccountPreferenceItem item : preferences) {
                // Boolean.TRUE.equals treats a null flag as false, and every item receives the
                // same values. For example, nickname enabled true, visibility null, sort order
                // false and max length 20 give selected true, enabled false, announceEnabled false
                // and position 20 on each item.
                item.selected = Boolean.TRUE.equals(configs.getNicknameEnabled());
                item.enabled = Boolean.TRUE.equals(configs.getVisibilityEnabled());
                item.announceEnabled = Boolean.TRUE.equals(configs.getSortOrderEnabled());
                item.position = configs.getNicknameMaxLength() == null ? 0 : configs.getNicknameMaxLength();
            }
        }
        // The copy keeps later changes to the caller's list out of the shown list;
        // refreshPreference reposts this same object.
        list = new AccountPreferenceList(new ArrayList<>(preferences));
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.accountListLiveData.postValue(list);
        }
    }

    public void refreshPreference(String id) {
        AccountPreferencesStateManager state = state();
        // Reposts the whole list kept by showPreferences; before that call, or after clearView, it
        // does nothing.
        if (state != null && list != null) {
            state.accountListLiveData.postValue(list);
        }
    }

    public void showConfiguration(AccountPreferencesConfigurationResponseModel model) {
        // Only stored here; it takes effect on the next showPreferences.
        configuration = model;
    }

    public void showCodeError(int code) {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            // Code errors go to errorLiveData and generic ones to dialogLiveData, so the screen
            // observes them separately.
            state.errorLiveData.postValue(code);
        }
    }

    public void showGenericError(int code) {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.dialogLiveData.postValue(code);
        }
    }

    public void clearView() {
        // Dropping the list also stops refreshPreference from reposting it; observers receive
        // null.
        list = null;
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.accountListLiveData.postValue(null);
        }
    }

    public void enterEditMode() {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            // Edit mode is one boolean on editModeLiveData; exitEditMode posts false to the same
            // live data.
            state.editModeLiveData.postValue(true);
        }
    }

    public void exitEditMode() {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.editModeLiveData.postValue(false);
        }
    }
}
