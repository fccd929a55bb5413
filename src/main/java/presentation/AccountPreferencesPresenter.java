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
    public WeakReference<AccountPreferencesStateManager> view;
    public boolean isLoading;
    private AccountPreferenceList list;

    private AccountPreferencesStateManager state() {
        return view == null ? null : view.get();
    }

    public void start() {
        showInitialLoading();
    }

    public void showInitialLoading() {
        setLoading(true);
    }

    public void showLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.statusLiveData.postValue(loading);
        }
    }

    public void showPreferences(List<AccountPreferenceItem> preferences) {
        list = new AccountPreferenceList(new ArrayList<>(preferences));
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.accountListLiveData.postValue(list);
        }
    }

    public void refreshPreference(String id) {
        AccountPreferencesStateManager state = state();
        if (state != null && list != null) {
            state.accountListLiveData.postValue(list);
        }
    }

    public void showConfiguration(AccountPreferencesConfigurationResponseModel model) {
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.titleLiveData.postValue(model);
        }
    }

    public void showCodeError(int code) {
        AccountPreferencesStateManager state = state();
        if (state != null) {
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
        list = null;
        AccountPreferencesStateManager state = state();
        if (state != null) {
            state.accountListLiveData.postValue(null);
        }
    }

    public void enterEditMode() {
        AccountPreferencesStateManager state = state();
        if (state != null) {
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
