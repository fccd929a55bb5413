/*
 * Holds the balance widget's UI state as LiveData in a ViewModel, so the values outlive
 * configuration changes. The BalanceStateManager callbacks post loading, error and
 * account-response values with postValue, so callers may invoke them from a background thread.
 * Observers on the main thread then see only the latest value posted before each dispatch.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import balance.BalanceStateManager
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import listeners.BalanceListener
import responses.CryptoUserAccountResponse

class CryptoBalanceStateManager : ViewModel(), BalanceStateManager {
    var balanceListener: BalanceListener? = null
    var accountState: CryptoUserAccountResponse.State =
        CryptoUserAccountResponse.State.INITIAL
    private val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val errorState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val featureConfigurationSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    /**
     * Created lazily, so its starting value is whatever accountState holds at first access, not at
     * construction; accountState itself starts as INITIAL.
     */
    private val cryptoUserAccountResponse: MutableLiveData<CryptoUserAccountResponse> by lazy {
        MutableLiveData(
            accountState
        )
    }
    private val currentTradingWidgetModelObserver: MutableLiveData<TradingWidgetModel?> by lazy {
        MutableLiveData(null)
    }

    /**
     * Shows a network Loading state
     */
    override fun showLoading() {
        loadingState.postValue(true)
    }

    /**
     * Hides the displayed Loading state
     */
    override fun hideLoading() {
        loadingState.postValue(false)
    }

    override fun showError() {
        errorState.postValue(true)
    }

    override fun setCryptoUserAccountResponse(cryptoUserAccountResponse: CryptoUserAccountResponse) {
        this.cryptoUserAccountResponse.postValue(cryptoUserAccountResponse)
    }
}
