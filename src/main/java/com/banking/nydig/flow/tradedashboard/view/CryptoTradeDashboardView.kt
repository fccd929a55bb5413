/*
 * Renders the crypto trade dashboard from a TradingWidgetModel and passes user actions outward.
 * setUpWidget fills the texts, styles the buy and sell buttons, and wires taps to the optional
 * DashboardViewListener. As the DisclosureListener, openLink dials tel: actions and opens any
 * other action in the in-app web view.
 */
package com.banking.nydig.flow.tradedashboard.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import buttonstyle.ButtonStyle
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import databinding.CryptoTradeDashboardBinding
import disclosure.DisclosureListener
import disclosure.linkify
import logging.AppLogger
import tradeadapter.CryptoHistoryAdapter
import app.crypto.dashboard.DashboardViewListener
import tradeview.HistorySelectionListener

class CryptoTradeDashboardView : NestedScrollView, DisclosureListener {

    /**
     * Inflated during construction with this scroll view as parent, so every constructor gets the
     * same child views.
     */
    val viewBinding = CryptoTradeDashboardBinding.inflate(LayoutInflater.from(context), this)

    @JvmField
    val binding: CryptoTradeDashboardBinding = viewBinding

    @JvmField
    var viewListener: DashboardViewListener? = null

    private var historyAdapter: CryptoHistoryAdapter? = null

    /**
     * Set only by setUpWidget; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tradingWidgetModel: TradingWidgetModel

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns the inflated binding's root rather than the top of the window hierarchy that
     * View.getRootView normally gives.
     */
    override fun getRootView(): View = viewBinding.root

    override fun openLink(action: String) {
        try {
            // For example, "tel:" followed by a number goes to ACTION_VIEW for the system handler,
            // while any other string is passed as the URL extra to NydigWebViewController.
            if (action.startsWith("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                val intent = Intent(context, NydigWebViewController::class.java)
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            AppLogger.error(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

    fun setUpWidget(tradingWidgetModel: TradingWidgetModel) {
        this.tradingWidgetModel = tradingWidgetModel
        viewBinding.priceHeading.setText(tradingWidgetModel.priceHeadingText)

        viewBinding.learnMoreText.setText(tradingWidgetModel.learnMoreText)

        viewBinding.learnMoreText.linkify(this)

        // Null disclaimers become empty text, so the view is cleared rather than keeping old
        // content.
        viewBinding.balanceDisclaimer.setText(tradingWidgetModel.balanceDisclaimer ?: "")

        viewBinding.balanceDisclaimer.linkify(this)
        viewBinding.fiDisclaimer.setText(tradingWidgetModel.fiDisclaimer ?: "")

        viewBinding.fiDisclaimer.linkify(this)
        // Each handler reads viewListener at tap time, so taps before setupViewListener do nothing
        // and the listener may be set after this call.
        viewBinding.priceInfo.setOnClickListener { viewListener?.onPriceInfoClicked() }

        viewBinding.sellButton.text = this.tradingWidgetModel.sellButtonText
        viewBinding.sellButton.applyStyle(ButtonStyle.TRADE_ACTION)
        viewBinding.sellButton.setOnClickListener { viewListener?.onSellClicked() }

        viewBinding.buyButton.text = this.tradingWidgetModel.buyButtonText
        viewBinding.buyButton.applyStyle(ButtonStyle.TRADE_ACTION)
        viewBinding.buyButton.setOnClickListener { viewListener?.onBuyClicked() }

        viewBinding.historyMore.setOnClickListener { viewListener?.onHistoryMoreClicked() }

        val historyListSpinner = viewBinding.historyList.apply {
            onItemSelectedListener = HistorySelectionListener(this@CryptoTradeDashboardView)
        }
        // A new adapter is built on each call, so calling setUpWidget again replaces the history
        // list contents.
        historyAdapter = CryptoHistoryAdapter(context, this.tradingWidgetModel)
        historyListSpinner.adapter = historyAdapter
    }

    fun setupViewListener(listener: DashboardViewListener) {
        this.viewListener = listener
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
