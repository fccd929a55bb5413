/*
 * Handles mobile cash enrollment: it enrolls an eligible account, checks which accounts qualify,
 * and lists the accounts already enrolled. Each public method passes a repository call to the
 * inherited loadResource, together with the LiveData that should receive the result. Views observe
 * the three state fields. Only the enrolled-accounts result is wrapped in ResourceWrapper, using a
 * mapping lambda passed to loadResource.
 */
package com.banking.bankinglibrary.business

import app.accounts.AccountRepository
import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import resource.Resource
import resource.ResourceWrapper

class MobileCashViewModel: BaseViewModel() {
    private val repository: MobileCashRepository = Dependencies.mobileCashRepo
    private val sessionRepo: AccountRepository = Dependencies.sessionRepo

    /**
     * Unlike the other two states, this holds the Resource inside a ResourceWrapper.
     */
    val enrolledAccountsState = MutableLiveData<ResourceWrapper<Resource<List<MobileCashAccount>>>>()
    val createdAccountState = MutableLiveData<Resource<List<MobileCashAccount>>>()
    val eligibleAccountsState = MutableLiveData<Resource<List<MobileCashEligibleAccount>>>()

    fun createNewMobileCashAccount(account: MobileCashEligibleAccount) {
        loadResource(createdAccountState) {
            // The payload holds the institution id, the user id, and the account number, plus Visa
            // info carrying the routing number from the eligible account's additional info.
            val newAccountPayload = NewMobileCashAccount(
                AccountRepository.getFiid(),
                AccountRepository.getCurrentUserId(),
                account.accountNumber,
                MobileCashVisaInfo(account.additionalInfo.routingNumber)
            )
            repository.createAccount(newAccountPayload)
        }
    }

    fun getAccountsThatCanBeUsedForMobileCash(accounts: List<Account>) {
        loadResource(eligibleAccountsState) {
            // The user id is read inside the loader block, so its value is the one current when
            // the block runs.
            val institutionUserId = AccountRepository.getCurrentUserId()
            repository.getAccountsValidForMobileCash(institutionUserId, accounts)
        }
    }

    fun getEnrolledAccounts() {
        loadResource(enrolledAccountsState, {
            repository.getEnrolledMobileCashAccounts(AccountRepository.getCurrentUserId()) }
        ) {
            // The trailing lambda wraps the fetched result in a ResourceWrapper to match the type
            // of enrolledAccountsState.
            ResourceWrapper(it)
        }
    }
}
