package com.banking.nydig.flow.buy.statemanager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;
import com.banking.nydig.network.models.RoundedCornerDialogContents;
import com.banking.nydig.network.models.response.CheckingAccountsModel;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;

import app.trade.controller.TradeScreenController;
import app.trade.view.TradeView;
import ixrevia.DeviceInfoCollector;

/**
 * State of the buy bitcoin screen, kept across recreation: loading, errors, the trade
 * configuration, the dialog to show and the selected checking account.
 */
public class CryptoBuyStateManager extends ViewModel implements TradeView, TradeScreenController {

    /** Loads the trade configuration; built once and reused after recreation. */
    public DeviceInfoCollector interactor;

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public final MutableLiveData<UserTradeConfigsModel> tradeConfigsState = new MutableLiveData<>();
    public final MutableLiveData<RoundedCornerDialogContents> dialogContentsState = new MutableLiveData<>();
    public final MutableLiveData<CheckingAccountsModel> selectedAccountState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> noAccountsState = new MutableLiveData<>();
    /** True once the configuration is in place and the screen can be set up. */
    public final MutableLiveData<Boolean> dataLoadedState = new MutableLiveData<>();

    public void showLoading() {
        loadingState.postValue(true);
    }

    @Override
    public void stop() {
        loadingState.postValue(true);
    }

    @Override
    public void refresh() {
        loadingState.postValue(false);
    }

    @Override
    public void referesh() {
        loadingState.postValue(false);
    }

    @Override
    public void showNoAccounts() {
        noAccountsState.postValue(true);
    }

    @Override
    public void showTradeConfigs(UserTradeConfigsModel configs) {
        tradeConfigsState.postValue(configs);
    }

    /** A failed configuration check shows the server error. */
    @Override
    public void showTradeConfigs(UserTradeConfigsResponse response) {
        if (response instanceof UserTradeConfigsResponse.ServerError) {
            showError();
        }
    }

    @Override
    public void showCryptoUser(CryptoCurrencyUserResponse response) {
        if (response instanceof CryptoCurrencyUserResponse.ServerError) {
            showError();
        }
    }

    public void showError() {
        loadingState.postValue(false);
        errorState.postValue(true);
    }

    public void showDialog(RoundedCornerDialogContents contents) {
        dialogContentsState.postValue(contents);
    }

    /** Loading is over. */
    @Override
    public void onReady() {
        loadingState.postValue(false);
        dataLoadedState.postValue(true);
    }
}
