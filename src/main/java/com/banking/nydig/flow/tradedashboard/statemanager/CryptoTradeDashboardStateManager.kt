/*
 * Keeps trade dashboard state in a ViewModel as two LiveData values, a loading flag and the
 * historical value response, written through the DashboardStateSetter overrides. Both setters
 * post, so they may be called from any thread.
 */
package com.banking.nydig.flow.tradedashboard.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.tradedashboard.model.CryptoHistoricalValueResponse
import tradedashboard.DashboardStateSetter
import tradeinteractor.CryptoTradeInteractor

class CryptoTradeDashboardStateManager : ViewModel(), DashboardStateSetter {

    var repository: CryptoTradeInteractor? = null

    val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    val currentCryptoHistoricalValueResponseObserver: MutableLiveData<CryptoHistoricalValueResponse> by lazy {
        MutableLiveData<CryptoHistoricalValueResponse>(CryptoHistoricalValueResponse.NotInitialized)
    }

    override fun setCryptoHistoricalValueResponse(cryptoHistoricalValueResponse: CryptoHistoricalValueResponse) {
        // postValue hands the value to the main thread; if several values are posted before it
        // runs, observers get only the last one.
        currentCryptoHistoricalValueResponseObserver.postValue(cryptoHistoricalValueResponse)
    }

    override fun setLoading(isLoading: Boolean) {
        currentLoadingState.postValue(isLoading)
    }
}
