/*
 * Drives the mobile cash access-code screen: it creates or fetches an order and loads eligible
 * checking accounts, publishing each result to LiveData for the view. An observer registered in
 * init watches orderState, and whenever a resource carries order data it starts a countdown to
 * that order's access-code expiry. The countdown is a flow that emits the remaining milliseconds
 * about once a second into remainingMillis. Each new order cancels the previous countdown job
 * first. The observer is detached in onCleared.
 */
package com.banking.bankinglibrary.business

import app.accounts.AccountRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderType
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import resource.Resource

class MobileCashRequestCodeViewModel: BaseViewModel() {
    private val repository: MobileCashRepository = Dependencies.mobileCashRepo
    private val sessionRepo: AccountRepository = Dependencies.sessionRepo
    /**
     * Holds the running countdown; it is replaced each time an order with data reaches orderState.
     */
    var job: Job? = null

    val orderState = MutableLiveData<Resource<MobileCashOrder>>()
    val eligibleAccountsState = MutableLiveData<Resource<List<MobileCashEligibleAccount>>>()
    val remainingMillis = MutableLiveData<Long>()

    // Starts the access code countdown whenever an order is loaded
    private val orderObserver = Observer<Resource<MobileCashOrder>> { resource ->
        resource.data?.let { watchOrderForExpiration(it) }
    }

    init {
        // observeForever has no lifecycle owner, so this observer stays attached until onCleared
        // removes it.
        orderState.observeForever(orderObserver)
    }

    fun createOrderForAccount(account: MobileCashAccount) {
        loadResource(orderState) {
            // Builds an authorization order for the signed-in user, tied to the chosen account's
            // mobile cash customer id and account id.
            val order = NewMobileCashOrder(
                AccountRepository.getFiid(),
                AccountRepository.getCurrentUserId(),
                MobileCashOrderType.AUTHORIZATION,
                account.mobileCashCustomerId,
                account.id
            )
            repository.createOrder(order)
        }
    }

    fun getEligibleAccountsForMobileCash() {
        val institutionUserId = AccountRepository.getCurrentUserId()
        // Only open checking accounts are sent for validation; the user id and account list are
        // read now, before loadResource runs its block.
        val accounts = AccountRepository.getOpenAccounts(Account.AccountTypeEnum.CHECKING)
        loadResource(eligibleAccountsState) { repository.getAccountsValidForMobileCash(institutionUserId, accounts) }
    }

    fun getOpenOrder(institutionUserId: String) {
        // Generics are erased at runtime, so this cast checks only that the result is a Resource,
        // not its order type.
        @Suppress("UNCHECKED_CAST")
        loadResource(orderState) { repository.getOpenOrder(institutionUserId) as Resource<MobileCashOrder> }
    }

    // Emits the remaining time once a second until the access code expires
    fun monitorOrderExpiration(order: MobileCashOrder): Flow<Long> = flow {
        // Example: with an expiry 90 500 ms away, this emits 90500, then roughly 89500, 88500 and
        // so on, and finally 0.
        var expirationMills = order.accessCodeExpiresTimeUtc.time
        var remainingTimeInMillis = expirationMills - System.currentTimeMillis()
        emit(max(remainingTimeInMillis, 0))
        // The loop stops once time has run out or the collecting job is cancelled, for example
        // when watchOrderForExpiration starts a newer countdown.
        while (remainingTimeInMillis > 0 && coroutineContext[Job]?.isActive == true) {
            delay(1000)
            remainingTimeInMillis = expirationMills - System.currentTimeMillis()
            // Clamped so that a tick arriving after expiry shows 0 rather than a negative value,
            // which also ends the loop.
            remainingTimeInMillis = max(remainingTimeInMillis, 0)
            emit(remainingTimeInMillis)
        }
    }

    private fun watchOrderForExpiration(orderToWatch: MobileCashOrder) {
        // Cancelling first keeps two countdowns from writing remainingMillis at the same time.
        job?.cancel()
        job = monitorOrderExpiration(orderToWatch)
            .onEach { remainingMillis.value = it }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the forever observer would keep reacting to orderState after the view
        // model is cleared.
        orderState.removeObserver(orderObserver)
    }
}
