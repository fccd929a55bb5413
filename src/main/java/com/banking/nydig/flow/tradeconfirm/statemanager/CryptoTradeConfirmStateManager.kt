package com.banking.nydig.flow.tradeconfirm.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import tradestate.TradeState

/**
 * Events of the trade confirmation screen: the loading overlay (errorEvents), quote loaded
 * (timerEvents), quote errors (transactionEvents), the quote (initiateEvents) and the executed
 * transaction to open (navigationEvents).
 */
class CryptoTradeConfirmStateManager : ViewModel() {

    var state: TradeState? = null

    val errorEvents = MutableLiveData<Any?>()
    val timerEvents = MutableLiveData<Any?>()
    val confirmEvents = MutableLiveData<Any?>()
    val transactionEvents = MutableLiveData<Any?>()
    val initiateEvents = MutableLiveData<Any?>()
    val navigationEvents = MutableLiveData<Any?>()

    fun showLoading() {
        errorEvents.postValue(true)
    }

    fun hideLoading() {
        errorEvents.postValue(false)
    }
}
