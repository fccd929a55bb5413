package com.banking.nydig.flow.tradeconfirm.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.common.AppConfig
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import confirmation.ConfirmActionListener
import tradebinding.TradeConfirmBinding

/**
 * View of the trade confirmation screen: the quote, its countdown, confirm and retry.
 */
class CryptoTradeConfirmView(
    @JvmField val context: Context,
    @JvmField val controller: ConfirmActionListener,
    @JvmField val controllerListener: ConfirmActionListener,
    inflater: LayoutInflater,
) {

    @JvmField
    val binding: TradeConfirmBinding = TradeConfirmBinding.inflate(inflater)

    val tradingWidgetModel: Lazy<TradingWidgetModel> = lazy { AppConfig.tradeWidgetConfigsModel }

    var transactionSide: CryptoTransactionSide = CryptoTransactionSide.BUY

    val cryptoTransactionSide: CryptoTransactionSide
        get() = transactionSide

    /** Wires confirm and retry; the quote fields are filled when the quote arrives. */
    fun render() {
        binding.confirmButton.setOnClickListener { controllerListener.onConfirmClicked() }
        binding.retryView.setOnClickListener { controller.onRetry() }
        binding.errorContentView.setOnClickListener { controller.onRetry() }
    }

    /** The quote is loaded: the pending animation gives way to the content. */
    fun showContent() {
        binding.loadingOverlay.visibility = View.GONE
        binding.pendingTradeView.stop()
        binding.pendingTradeView.visibility = View.GONE
    }
}
