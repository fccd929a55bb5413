/*
 * Drives the trade review screen. It creates or restores shared trade state, asks the server to
 * initiate a trade for the transaction passed in the launch intent, and sends the confirmation
 * when the user accepts. The state lives in a ViewModel-held state manager whose LiveData streams
 * are observed here. Network commands report back through the repository, whose listeners are
 * pointed at that state. initiateCryptoTrade must run before onConfirm, because confirmation
 * reuses the stored initiate request body. Quote timer callbacks update the countdown and switch
 * to a retry view when the quote expires.
 */
package com.banking.nydig.flow.tradeconfirm.controller

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.amount.TimerCallback
import app.common.AppConfig
import app.crypto.trading.CryptoTradingController
import app.flow.nav.FlowNavigator
import app.listeners.DispatchingObserver
import app.listeners.LiveDataObserver
import app.listeners.ObserverDispatcher
import app.listeners.SwitchingObserver
import app.ui.callbacks.ErrorObserver
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager
import com.banking.nydig.flow.tradeconfirm.view.CryptoTradeConfirmView
import com.banking.nydig.network.commands.PostConfirmCryptoTradeCommand
import com.banking.nydig.network.commands.PostInitiateCryptoTradeCommand
import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import confirmation.ConfirmActionListener
import dagger.hilt.android.AndroidEntryPoint
import factories.StateManagerFactory
import holders.ControllerHolder
import java.lang.ref.WeakReference
import navigation.NavigationObserver
import tradestate.TradeState

@AndroidEntryPoint
class CryptoTradeConfirmController : ActionAlertController(), ConfirmActionListener, TimerCallback {

    lateinit var view: CryptoTradeConfirmView
    lateinit var transactionRequested: InitialTransactionRequested
    private lateinit var stateManager: CryptoTradeConfirmStateManager
    var flowNavigator: FlowNavigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel outlives configuration changes, so the state below is built only on the
        // first creation and reused afterwards.
        stateManager = ViewModelProvider(
            this, StateManagerFactory(1)
        )[CryptoTradeConfirmStateManager::class.java]

        if (stateManager.state == null) {
            val holder = ControllerHolder(0)
            val state = TradeState()
            state.holder = holder
            stateManager.state = state
            // The holder reaches the state manager only through a weak reference, so calls made
            // through it do nothing once the reference is cleared.
            holder.confirmController = WeakReference(stateManager)
        }
        // The repository is replaced on every creation because it is built from this controller
        // instance, so a recreated controller gets its own.
        stateManager.state?.repository = CryptoTradingController(this)

        with(stateManager)
        {
            // Each observer is bound to this controller's lifecycle, so LiveData drops it on
            // destroy and the next onCreate registers it again.
            errorEvents.observe(this@CryptoTradeConfirmController, ErrorObserver(this@CryptoTradeConfirmController, 4))
            timerEvents.observe(this@CryptoTradeConfirmController, SwitchingObserver(this@CryptoTradeConfirmController, 5))
            confirmEvents.observe(this@CryptoTradeConfirmController, LiveDataObserver(this@CryptoTradeConfirmController, 6))
            transactionEvents.observe(this@CryptoTradeConfirmController, DispatchingObserver(this@CryptoTradeConfirmController, 6))
            initiateEvents.observe(this@CryptoTradeConfirmController, ObserverDispatcher(this@CryptoTradeConfirmController, 5))
            navigationEvents.observe(this@CryptoTradeConfirmController, NavigationObserver(this@CryptoTradeConfirmController))
        }

        view = CryptoTradeConfirmView(this, this, this, layoutInflater)
        setRootView(view.binding.root)
        setupToolbar(view.binding.toolbarLayout)

        // Runs the fallback when the extra is missing or no trade state exists
        intent.getParcelableExtra<InitialTransactionRequested>("TRANSACTION_REQUESTED")?.let {
            this.transactionRequested = it
            stateManager.state?.transactionRequested = it
        } ?: run {
            // The let block ends in an assignment and yields Unit, so this branch runs only when
            // the extra is absent. Returning here skips the labels, the trade request and
            // rendering.
            handleMissingTransaction()
            return
        }

        view.transactionSide = transactionRequested.transactionSide
        // BUY shows the buy heading with the amount and total labels. SELL shows the sell heading
        // with the sell amount and net proceeds labels. A null heading becomes empty text.
        when (view.transactionSide) {
            CryptoTransactionSide.BUY -> {
                view.binding.toolbarLayout.titleText.text =
                    view.tradingWidgetModel.value.buyBitcoinPanelHeadingText ?: ""
                view.binding.amountLabel.text = Utils.getStringResource(R.string.review_trade_amount)
                view.binding.totalLabel.text = Utils.getStringResource(R.string.review_trade_total)
            }
            CryptoTransactionSide.SELL -> {
                view.binding.toolbarLayout.titleText.text =
                    view.tradingWidgetModel.value.sellBitcoinPanelHeadingText ?: ""
                view.binding.amountLabel.text = Utils.getStringResource(R.string.review_trade_sell_amount)
                view.binding.totalLabel.text = Utils.getStringResource(R.string.transaction_net_proceeds)
            }
        }

        initiateCryptoTrade()
        view.render()
    }

    fun initiateCryptoTrade() {
        // With no state, nothing is sent and no loading indicator appears.
        val state = stateManager.state ?: return

        val amount = transactionRequested.amount
        val quantity = transactionRequested.quantity
        // The enum name is lowercased for the request, so BUY is sent as buy.
        val side = transactionRequested.transactionSide.name.lowercase()

        state.currentHolder().confirmController.get()?.showLoading()

        val cryptoUser = AppConfig.cryptoUser
        // A null user id, or an account list that is null or empty, falls back to empty strings
        // instead of stopping the request.
        val requestBody = InitiateCryptoTradeRequestBody(
            userId = cryptoUser.id ?: "",
            accountId = cryptoUser.accounts?.firstOrNull()?.id ?: "",
            side = side,
            amount = amount,
            quantity = quantity
        )
        // The body is kept so that onConfirm can resend the same user, account and side.
        state.initiateCryptoTrade = requestBody

        PostInitiateCryptoTradeCommand(
            context = state.repository.context,
            listener = state.repository.also { it.tradeInitiateListener = state },
            body = requestBody
        ).execute()
    }

    override fun onRetry() {
        // A retry sends a fresh initiate request built from the same transaction.
        initiateCryptoTrade()
    }

    override fun onConfirm() {
        val state = stateManager.state ?: return

        val hostAccountId = transactionRequested.checkingAccountId
        state.currentHolder().confirmController.get()?.showLoading()

        state.apply {
            // The total comes from the pending transaction's receipt and the quote id from the
            // state, so both must be filled before the user confirms. The host account is the
            // checking account from the launch intent.
            val requestBody = ConfirmCryptoTradeRequestBody(
                initiateCryptoTrade.userId,
                initiateCryptoTrade.accountId,
                hostAccountId,
                initiateCryptoTrade.side,
                pendingTransaction.receipt.total
            )
            PostConfirmCryptoTradeCommand(
                context = repository.context,
                listener = repository.also { it.tradeConfirmListener = state },
                body = requestBody,
                quoteId = quoteId
            ).execute()
        }
    }

    override fun onTimerTick(milliseconds: Long) {
        view.binding.quoteValidityText.text = Utils.getFormattedString(
            R.string.review_trade_this_quote_is_valid,
            AppConfig.tradeWidgetConfigsModel.quoteProgressBarARIALabelText,
            milliseconds.toString()
        )
        // Progress is set to the raw millisecond count, so the bar's maximum has to use the same
        // unit.
        view.binding.quoteProgressBar.progress = milliseconds.toInt()
    }

    override fun onTimerFinished() {
        with(view.binding)
        {
            // On expiry the spinner is stopped and hidden, the retry view is started in its place,
            // and the bar turns to the alert colour.
            quoteValidityText.text = Utils.getStringResource(R.string.review_trade_expired_quote)
            spinner.stop()
            spinner.visibility = View.GONE
            retryView.start()
            retryView.visibility = View.VISIBLE
            quoteProgressBar.setBackgroundColor(
                ContextCompat.getColor(view.context, R.color.alert_color)
            )
        }
    }
}
