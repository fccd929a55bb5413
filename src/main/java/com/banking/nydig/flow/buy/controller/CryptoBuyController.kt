/*
 * Runs the crypto buy screen. It takes a CryptoBuyStateManager from ViewModelProvider and observes
 * its LiveData to drive the dialogs, the account list and the selected account. The state manager
 * keeps its DeviceInfoCollector interactor across recreation, while the trading controller inside
 * it is rebound to each new activity. Starting a transaction packs the entered amount and the
 * chosen checking account into an InitialTransactionRequested and hands it to the injected
 * FlowNavigator. The trade-configs observer must fill checkingAccounts with at least one entry
 * before showAccountSelector or startTransaction runs, because both fall back to its first entry.
 */
package com.banking.nydig.flow.buy.controller

import app.amount.CryptoAmountTextWatcher
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import balance.CryptoBalanceFragment
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManager
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import app.common.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import ixrevia.DeviceInfoCollector
import app.flow.nav.FlowNavigator
import app.trade.flow.ControllerRouter
import trade.TradeActions
import app.crypto.trading.CryptoTradingController
import app.bridge.util.AppUtils
import app.ui.callbacks.StateManagerFactory
import app.ui.callbacks.ErrorObserver
import app.ui.callbacks.ViewObserver
import java.lang.ref.WeakReference
import javax.inject.Inject

@AndroidEntryPoint(BaseController::class)
class CryptoBuyController : Hilt_CryptoBuyController(), CheckingAccountSelectorBottomSheetDialog.AccountSelectorListener, TradeActions {
    lateinit var checkingAccounts: List<CheckingAccountsModel>
    private var selectedAccount: CheckingAccountsModel? = null
    @JvmField
    var amountTextWatcher: CryptoAmountTextWatcher? = null
    private var amount: Double = 0.0

    /** The amount entered, as the amount observer reports it. */
    var currentPrice: Double
        get() = amount
        set(value) {
            amount = value
        }

    private lateinit var stateManager: CryptoBuyStateManager
    private lateinit var interactor: DeviceInfoCollector

    lateinit var view: CryptoBuyView
    lateinit var accountID: String

    override fun showAccountSelector() {
        // With no earlier selection, the first account is preselected and remembered, so the sheet
        // opens on it and startTransaction uses the same account.
        val account = selectedAccount ?: checkingAccounts.first()
        selectedAccount = account
        CheckingAccountSelectorBottomSheetDialog.newInstance(
            checkingAccounts, account, this
        ).show(supportFragmentManager, "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
    }

    override fun startTransaction() {
        selectedAccount = selectedAccount ?: checkingAccounts.first()

        // Missing account fields become empty strings or a 0.0 balance. For example, amount 25.0
        // with an account whose available balance is 100.0 gives amount 25.0, balance 100.0 and
        // side BUY.
        val args = InitialTransactionRequested(
            amount = amount,
            accountId = selectedAccount?.accountId.orEmpty(),
            balance = selectedAccount?.availableBalance ?: 0.0,
            transactionSide = CryptoTransactionSide.BUY,
            accountNumber = AppUtils.maskAccountNumber(
                selectedAccount?.accountName.orEmpty(),
                selectedAccount?.accountNumber.orEmpty()
            )
        )
        routerInterface.openTransactionRequest(this, args)
    }

    @JvmField
    var cryptoBalanceFragment: CryptoBalanceFragment? = null
    override fun onAccountSelected(account: CheckingAccountsModel) {
        selectedAccount = account
        // Posting to the state manager updates the view through the selectedAccountState observer,
        // and the value is kept with the ViewModel across recreation.
        stateManager.selectedAccountState.postValue(account)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateManager = ViewModelProvider(this, StateManagerFactory(1)).get(CryptoBuyStateManager::class.java).also {

            // The interactor and router are built only on the first creation of this state
            // manager. The router holds the state manager through a WeakReference.
            if (it.interactor == null) {
                val tradeController = ControllerRouter(0)
                it.interactor = DeviceInfoCollector().apply {
                    value = tradeController
                }
                tradeController.controller = WeakReference(it)
            }

        }.apply {
            // Copies the state manager's interactor into this activity's field, which onCreate
            // reads below to reach the session.
            interactor?.let {
                // Bound to the current activity on every creation.
                it.type = CryptoTradingController(this@CryptoBuyController)
                this@CryptoBuyController.interactor = it
            }
        }

        stateManager.loadingState.observe(this) { isLoading ->
            if (isLoading) showLoadingDialog() else dismissLoadingDialog()
        }
        stateManager.errorState.observe(this) { hasError ->
            if (hasError) showServerErrorDialog()
        }
        // A null account list from the configs becomes an empty list.
        stateManager.tradeConfigsState.observe(this) { configs ->
            checkingAccounts = configs.checkingAccounts.orEmpty()
        }
        // tradeConfigsState also has an ErrorObserver, and both observers receive each new value.
        stateManager.tradeConfigsState.observe(this, ErrorObserver(this, 2))
        stateManager.dataLoadedState.observe(this, ViewObserver(this, 1))
        stateManager.dialogContentsState.observe(this) { contents ->
            showErrorDialog(contents)
        }
        stateManager.selectedAccountState.observe(this) { account ->
            view.setSelectedAccount(account)
        }

        // Built after the observers are registered; LiveData delivers values to them only once the
        // activity is started, by which time view is set.
        view = CryptoBuyView(this, this, this, layoutInflater)
        intent.getStringExtra("ACCOUNT_ID").also {
            // A missing ACCOUNT_ID extra leaves accountID empty.
            accountID = it.orEmpty()

        }

        setContentGroup(view.viewBinding.root)
        setupToolbar(view.viewBinding.toolbarLayout)
        // Stops the session, then branches on the stored trade configs: with no checking accounts
        // it reports none, otherwise it passes the configs on, and both paths then refresh and
        // signal ready. Each call is skipped if the weakly held controller has been cleared.
        interactor.session.also {
            it.stop()
            AppConfig.userTradeConfigsModel.apply {
                if (checkingAccounts.isNullOrEmpty()) {
                    it.refresh()
                    it.controller.get()
                        ?.showNoAccounts()
                } else {
                    it.controller.get()
                        ?.showTradeConfigs(this)

                }
                it.refresh()
                it.controller.get()
                    ?.onReady()

            }
        }
    }

    /**
     * Hilt fills this during super.onCreate, before any user action can reach startTransaction.
     */
    @Inject
    lateinit var routerInterface: FlowNavigator

}
