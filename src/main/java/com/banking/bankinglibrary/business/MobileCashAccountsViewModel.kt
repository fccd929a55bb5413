package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import app.accounts.AccountRepository
import resource.Resource

/**
 * Creates a mobile cash account for the chosen eligible account and exposes the request's progress
 * as LiveData. The request carries the fiid and user id from AccountRepository, plus the account
 * number. The base class's loadResource posts Loading, then the repository's result or an Error.
 */
internal class MobileCashAccountsViewModel : BaseViewModel() {
    private val mobileCashRepository: MobileCashRepository = Dependencies.mobileCashRepo
    private val sessionRepository: AccountRepository = Dependencies.sessionRepo

    /**
     * Each createAccount call writes Loading and then its result here, so the value that remains
     * comes from whichever call finishes last.
     */
    val accounts = MutableLiveData<Resource<List<MobileCashAccount>>>()

    /**
     * Returns at once; the request runs on the view model's scope and is cancelled if the view
     * model is cleared.
     */
    fun createAccount(account: MobileCashEligibleAccount) {
        loadResource(accounts) {
            mobileCashRepository.createAccount(
                NewMobileCashAccount(
                    AccountRepository.getFiid(),
                    AccountRepository.getCurrentUserId(),
                    account.accountNumber,
                    MobileCashVisaInfo("test"),
                )
            )
        }
    }
}
