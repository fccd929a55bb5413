package com.banking.nydig.flow.buy.statemanager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;
import com.banking.nydig.network.models.RoundedCornerDialogContents;
import com.banking.nydig.network.models.response.CheckingAccountsModel;

import ixrevia.DeviceInfoCollector;

/**
 * State of the buy bitcoin screen, kept across recreation: loading, errors, the trade
 * configuration, the dialog to show and the selected checking account.
 */
public class CryptoBuyStateManager extends ViewModel {

    /** Loads the trade configuration; built once and reused after recreation. */
    public DeviceInfoCollector interactor;

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public final MutableLiveData<UserTradeConfigsResponse> tradeConfigsState = new MutableLiveData<>();
    public final MutableLiveData<RoundedCornerDialogContents> dialogContentsState = new MutableLiveData<>();
    public final MutableLiveData<CheckingAccountsModel> selectedAccountState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> noAccountsState = new MutableLiveData<>();

    public void showLoading() {
        loadingState.postValue(true);
    }

    public void showNoAccounts() {
        noAccountsState.postValue(true);
    }

    public void showTradeConfigs(UserTradeConfigsResponse configs) {
        tradeConfigsState.postValue(configs);
    }

    public void showError() {
        loadingState.postValue(false);
        errorState.postValue(true);
    }

    public void showDialog(RoundedCornerDialogContents contents) {
        dialogContentsState.postValue(contents);
    }

    /** Loading is over. */
    public void onReady() {
        loadingState.postValue(false);
    }
}
