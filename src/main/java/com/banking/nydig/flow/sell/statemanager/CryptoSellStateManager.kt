/*
 * Holds sell-flow state in a ViewModel and exposes it as LiveData; each SellFlowCallbacks method
 * posts one value with postValue, so observers get updates on the main thread whichever thread
 * calls back.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sell.bridge.SellFlowCallbacks
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import app.ui.presenter.PresenterHolder

class CryptoSellStateManager : ViewModel(), SellFlowCallbacks {

    var delegate: PresenterHolder? = null

    /**
     * These plain fields only seed the LiveData below when each lazy is first read; assigning them
     * afterwards changes nothing observers see.
     */
    var loading: Boolean? = true
    var dataLoaded: Boolean? = false
    var serverError: Boolean? = false

    val loadingState by lazy {
        MutableLiveData(loading)
    }

    val dataLoadedState by lazy {
        MutableLiveData(dataLoaded)
    }

    val serverErrorState by lazy {
        MutableLiveData(serverError)
    }

    val tradeConfigsState by lazy {
        MutableLiveData<UserTradeConfigsModel?>(null)
    }

    val checkingAccountState by lazy {
        MutableLiveData<CheckingAccountsModel?>(null)
    }

    override fun onSellStarted() {
        loadingState.postValue(true)
    }

    override fun onSellCancelled() {
        loadingState.postValue(false)
    }

    override fun onSellConfirmed() {
        serverErrorState.postValue(true)
    }

    override fun onSellRefreshed() {
        dataLoadedState.postValue(true)
    }

    override fun onConfigsLoaded(model: UserTradeConfigsModel) {
        tradeConfigsState.postValue(model)
        // Posts the first checking account, or null when the list is null or empty.
        checkingAccountState.postValue(model.checkingAccounts?.firstOrNull())
    }

}
