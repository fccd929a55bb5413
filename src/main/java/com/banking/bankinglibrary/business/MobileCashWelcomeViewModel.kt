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
import resource.Event
import resource.Resource

/** ViewModel for the Mobile Cash welcome screen. */
class MobileCashWelcomeViewModel : BaseViewModel() {
    /**
     * Both repositories are taken from Dependencies once, when the ViewModel is created.
     */
    val mobileCashRepo: MobileCashRepository = Dependencies.mobileCashRepo
    val sessionRepo: AccountRepository = Dependencies.sessionRepo

    /** Holds the list of accounts that are eligible for a new Mobile Cash account. */
    val eligibleAccounts =
        MutableLiveData<Event<Resource<List<MobileCashEligibleAccount>>>>()

    /** Holds the result of creating a new Mobile Cash account. */
    val newAccountResult =
        MutableLiveData<Event<Resource<List<MobileCashAccount>>>>()

    /** Loads the accounts that can be used for Mobile Cash. */
    fun getAccountsThatCanBeUsedForMobileCash(accounts: List<Account>) {
        // The caller's accounts go to the repository with the current user id, and the
        // repository's answer is posted to eligibleAccounts wrapped in a new Event.
        loadResource(eligibleAccounts, {
            mobileCashRepo.getAccountsValidForMobileCash(
                AccountRepository.getCurrentUserId(),
                accounts
            )
        }, { Event(it) })
    }

    /** Loads which of the user's open checking accounts can be used for Mobile Cash. */
    fun loadEligibleCheckingAccounts() {
        loadEligibleAccounts(AccountRepository.getOpenAccounts(Account.AccountTypeEnum.CHECKING))
    }

    /** Loads which of the given accounts can be used for Mobile Cash. */
    fun loadEligibleAccounts(accounts: List<Account>) {
        getAccountsThatCanBeUsedForMobileCash(accounts)
    }

    /** Creates a new Mobile Cash account for the given eligible account. */
    fun createNewMobileCashAccount(account: MobileCashEligibleAccount) {
        // The new account is tied to the session's fiid and current user and to the number of the
        // chosen eligible account.
        loadResource(newAccountResult, {
            mobileCashRepo.createAccount(
                NewMobileCashAccount(
                    AccountRepository.getFiid(),
                    AccountRepository.getCurrentUserId(),
                    account.accountNumber,
                    MobileCashVisaInfo("test")
                )
            )
        }, { Event(it) })
    }
}
