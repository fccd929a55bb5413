package com.banking.nydig.flow.sell.controller

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.banking.bankinglibrary.business.CallbackObserver
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManager
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import app.common.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AlertDialogFragment
import factory.CryptoSellViewModelFactory
import app.ui.presenter.PresenterHolder
import app.listeners.ObserverDispatcher
import app.flow.nav.FlowNavigator
import registration.SellStateObserver
import routing.NavigatorInterface
import app.sell.bridge.ScreenStateObserver
import app.sell.bridge.SellScreenObserver
import app.sell.bridge.TradeFlowCallbacks
import sellpresenter.CryptoSellPresenter
import app.crypto.trading.CryptoTradingController
import transaction.TransactionListener
import app.bridge.util.AppUtils
import app.amount.CryptoAmountTextWatcher
import balance.CryptoBalanceFragment
import java.lang.ref.WeakReference

/**
 * Controller of the crypto sell screen
 */
@AndroidEntryPoint
class CryptoSellController: Hilt_CryptoSellController(),
    CheckingAccountSelectorBottomSheetDialog.CheckingAccountSelectorListener, TradeFlowCallbacks {

    companion object {
        const val DEFAULT_INDEX = 0
        /** Quantity of the first account */
        @JvmStatic
        fun getFirstAccountQuantity() =
            AppConfig.cryptoUser.accounts?.firstOrNull()?.quantity ?: 0.0
    }

    /** MVP interactor of this controller */
    private lateinit var interactor: PresenterHolder

    /** State manager for this controller */
    lateinit var stateManager: CryptoSellStateManager

    /** MVP view of this controller */
    lateinit var view: CryptoSellView

    /** [NavigatorInterface] of this controller */
    private var navigator: NavigatorInterface? = null

    /** List of checking accounts */
    lateinit var checkingAccounts: List<CheckingAccountsModel>

    /** Selected checking account */
    private var selectedAccount: CheckingAccountsModel? = null

    /** Transaction listener of this controller */
    private var transactionListener: TransactionListener? = null

    /** Account id received through the intent */
    @JvmField
    var accountID: String? = null

    /** Watcher of the amount input, set once the trade configs arrive */
    @JvmField
    var amountTextWatcher: CryptoAmountTextWatcher? = null

    /** Balance widget shown under the amount */
    @JvmField
    var cryptoBalanceFragment: CryptoBalanceFragment? = null

    /**
     * Amount to sell
     */
    @JvmField
    var sellAmount: Double = 0.0

    /**
     * Router used to open the transaction request
     */
    lateinit var routerInterface: FlowNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = CryptoSellViewModelFactory(0)
        stateManager = ViewModelProvider(this, viewModelFactory)
            .get(CryptoSellStateManager::class.java)
        // The state manager survives recreation, so the presenter and holder are built once and
        // reused after a rotation.
        if (stateManager.delegate == null) {
            val presenter = CryptoSellPresenter()
            val holder = PresenterHolder()
            holder.presenter = presenter
            stateManager.delegate = holder
            // Held weakly so the presenter does not keep the state manager alive.
            presenter.stateManagerRef = WeakReference(stateManager)
        }
        // Bound to the current activity on every creation.
        stateManager.delegate?.view = CryptoTradingController(this)
        // The delegate was set above if it was missing, so interactor is always initialized here.
        stateManager.delegate?.let { interactor = it }
        // Observers are bound to this activity's lifecycle and are removed when it is destroyed.
        stateManager.apply {
            loadingState.observe(this@CryptoSellController,
                ObserverDispatcher(this@CryptoSellController, 3)
            )
            dataLoadedState.observe(this@CryptoSellController,
                SellStateObserver(this@CryptoSellController, 1)
            )
            serverErrorState.observe(this@CryptoSellController,
                ScreenStateObserver(this@CryptoSellController, 0)
            )
            tradeConfigsState.observe(this@CryptoSellController,
                SellScreenObserver(this@CryptoSellController, 0)
            )
            checkingAccountState.observe(this@CryptoSellController,
                CallbackObserver(this@CryptoSellController, 3))
        }

        view = CryptoSellView(
            context = this,
            listener = this,
            controllerViewObserver = this,
            inflater = layoutInflater
        )

        // A missing extra becomes an empty string, so accountId is non-null from here on.
        accountID = intent.getStringExtra("ACCOUNT_ID") ?: ""
        setRootView(view.viewBinding.root)
        setupToolbar(view.viewBinding.toolbarLayout)

        interactor.apply {
            // Presenter calls run only once trade configs are loaded; otherwise nothing starts
            // here.
            if (AppConfig.isUserTradeConfigsModelInitialized()) {
                presenter.onSellStarted()
                val model = AppConfig.userTradeConfigsModel
                // A null or empty account list takes the else branch.
                if (model.checkingAccounts?.isNotEmpty() == true) {
                    presenter.onConfigsLoaded(model)
                } else {
                    presenter.onSellCancelled()
                    presenter.onSellConfirmed()
                }
                // Runs after either branch.
                presenter.onSellCancelled()
                presenter.onSellRefreshed()
            }
        }
    }

    /**
     * Called when any amount is changed
     */
    override fun onAmountChanged(amount: Int) {
        super.onAmountChanged(amount)
        // Every amount change ends by opening the transaction request.
        onWidgetReady()
    }

    /**
     * Called when the amount should be reset
     */
    override fun resetAmountInput(amount: Int) {
        // The input is always reset to "0.00", whatever amount is passed.
        view.viewBinding.etAmountInput.setText("0.00")
    }

    /**
     * Opens the transaction request to sell the whole quantity of the first account
     */
    override fun onWidgetReady() {
        // checkingAccounts must be assigned and non-empty here, as first() throws
        // NoSuchElementException on an empty list.
        selectedAccount = selectedAccount ?: checkingAccounts.first()

        routerInterface.openTransactionRequest(
            this,
            InitialTransactionRequested(
                totalQuantity = getFirstAccountQuantity(),
                account = AppUtils.maskAccountNumber(
                    selectedAccount?.accountName.orEmpty(),
                    selectedAccount?.accountNumber.orEmpty()
                ),
                depositAccountId = selectedAccount?.accountId.orEmpty(),
                availableBalance = selectedAccount?.availableBalance ?: 0.0,
                side = CryptoTransactionSide.SELL
            )
        )
    }

    /**
     * Opens the checking account selector
     */
    override fun onDismiss() {
        // The current selection, falling back to the first account, is passed so the dialog can
        // mark it.
        selectedAccount = selectedAccount ?: checkingAccounts.first()
        // Displays checking account selector modal
        CheckingAccountSelectorBottomSheetDialog.newInstance(
            accountList = checkingAccounts,
            selectedAccount,
            this@CryptoSellController
        ).run {
            this.show(supportFragmentManager, "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
        }
    }

    /**
     * Shows the sell all alert when the amount reaches the cut-off,
     * otherwise opens the transaction request for the amount
     */
    override fun onRetry() {
        // Balance of the first crypto account, 0.0 when there is none.
        val balance = AppConfig.cryptoUser.accounts?.firstOrNull()?.balance ?: 0.0
        // A missing cut-off skips the sell-all alert and opens the request for the amount.
        val cutOffPercentage =
            AppConfig.tradeWidgetConfigsModel.sellAllCutOffPercentage?.toDouble()
        // Example: balance 2.0 and cut-off 95 give a threshold of 1.9; selling 1.95 shows the
        // alert, selling 1.5 opens the request.
        if (cutOffPercentage != null && sellAmount >= cutOffPercentage / 100.0 * balance) {
            // Configured texts win over the string resources when they are non-null.
            AlertDialogFragment.newInstance(
                dialogId = 4000,
                listener = this,
                iconType = IconDrawableType.INFO_ICON,
                title = AppConfig.tradeWidgetConfigsModel.sellAllCutOffAlertHeadingText
                    ?: getString(R.string.crypto_sell_all_title),
                summary = AppConfig.tradeWidgetConfigsModel.sellAllCutOffAlertBodyText
                    ?: getString(R.string.sell_all_cut_off_body),
                primaryButtonText = AppConfig.tradeWidgetConfigsModel.sellAllButtonText
                    ?: getString(R.string.crypto_sell_all),
                style = AppConfig.defaultDialogStyle,
                secondaryButtonText = getString(R.string.Btn_cancelDeposit)
            ).run {
                this.show(supportFragmentManager, "RoundedCornerDialog")
            }
        } else {
            selectedAccount = selectedAccount ?: checkingAccounts.first()

            routerInterface.openTransactionRequest(
                this,
                InitialTransactionRequested(
                    totalSpend = sellAmount,
                    account = AppUtils.maskAccountNumber(
                        selectedAccount?.accountName.orEmpty(),
                        selectedAccount?.accountNumber.orEmpty()
                    ),
                    depositAccountId = selectedAccount?.accountId.orEmpty(),
                    availableBalance = selectedAccount?.availableBalance ?: 0.0,
                    side = CryptoTransactionSide.SELL
                )
            )
        }
    }

    /** "Sell all" in the cut-off alert (dialog 4000) sells the whole quantity. */
    override fun onPageSelected(position: Int) {
        if (position == 4000) refresh() else super.onPageSelected(position)
    }

    /**
     * Called when a checking account is selected
     * @param account The checking account selected as receiver
     */
    override fun onAccountSelected(account: CheckingAccountsModel) {
        // Stores the selected account and publishes it
        selectedAccount = account
        // Posted so the observer registered in onCreate receives the new selection on the main
        // thread.
        stateManager.checkingAccountState.apply {
            this.postValue(account)
        }
    }
}
