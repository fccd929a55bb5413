/*
 * Keeps the transaction detail screen state as LiveData that the controller observes, and holds
 * the interactor so it outlives controller recreation. Each contract method uses postValue, so it
 * may be called from any thread. The value is delivered on the main thread, and if several posts
 * arrive before delivery, observers see only the last one. Loading and server error start as
 * false, while the transaction error and the detail start as null.
 */
package com.banking.nydig.flow.transactiondetail.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import contract.TransactionDetailStateContract
import interactor.CryptoTransactionDetailInteractor

class CryptoTransactionDetailStateManager : ViewModel(), TransactionDetailStateContract {
    // region Public Properties
    val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    val currentServerErrorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    val currentTransactionErrorState: MutableLiveData<Boolean?> by lazy {
        MutableLiveData<Boolean?>(null)
    }

    val currentTransactionDetailState: MutableLiveData<TransactionDetailItem?> by lazy {
        MutableLiveData<TransactionDetailItem?>(null)
    }

    /**
     * Null only until the controller's first onCreate assigns it. It then lives as long as this
     * view model does.
     */
    var interactor: CryptoTransactionDetailInteractor? = null
    // endregion

    // region TransactionDetailStateContract methods
    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    override fun showServerError() {
        currentServerErrorState.postValue(true)
    }

    override fun showTransactionError() {
        currentTransactionErrorState.postValue(true)
    }

    override fun showTransactionDetail(data: TransactionDetailItem) {
        currentTransactionDetailState.postValue(data)
    }
    // endregion
}
