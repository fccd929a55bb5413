/*
 * Hosts a two-tab trading screen and routes hyperlink taps out of it. The layout is inflated into
 * this LinearLayout when it is built. setUpView stores the widget model and controller listener.
 * setUpViewPager reads that model to build the tab titles, so it runs after setUpView. Link
 * actions open either a system handler for phone links or the in-app web view screen.
 */
package com.banking.nydig.flow.trade.view

import adapters.TradePagerAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.google.android.material.tabs.TabLayoutMediator
import databinding.CryptoTradeViewBinding
import hyperlinks.HyperlinkHandler
import listeners.ControllerListener
import logging.AppLogger

class CryptoTradeView : LinearLayout, HyperlinkHandler {

    /**
     * Inflating with this as the parent attaches the layout's views directly under this
     * LinearLayout.
     */
    private val binding: CryptoTradeViewBinding =
        CryptoTradeViewBinding.inflate(LayoutInflater.from(context), this)
    lateinit var controllerListener: ControllerListener
    private var tradingWidgetModel: TradingWidgetModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setUpView(tradingWidgetModel: TradingWidgetModel, controllerListener: ControllerListener) {
        this.tradingWidgetModel = tradingWidgetModel
        this.controllerListener = controllerListener
    }

    fun setUpViewPager(activity: AppCompatActivity, fragmentConstructors: List<() -> Fragment>) {
        // There are only two titles, so the pager must hold no more than two fragments or
        // titleList[position] goes out of range. With no model stored, toString on the null
        // heading yields the string null.
        val titleList = arrayListOf(
            context.getString(R.string.trade_label),
            tradingWidgetModel?.transactionsHeadingText.toString()
        )
        val adapter = TradePagerAdapter(activity, fragmentConstructors)

        with(binding)
        {
            viewPager.adapter = adapter

            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = titleList[position]
            }.attach()
        }
    }

    override fun onHyperlinkClick(action: String) {
        try {
            // A tel: action goes to a system ACTION_VIEW handler. Any other action is passed as
            // the URL extra to the in-app web view.
            if (action.startsWith("tel:")) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(action)
                    )
                )
            } else {
                val intent = Intent(context, NydigWebViewController::class.java)
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (ex: Exception) {
            // If starting the activity throws, the exception is logged here and not rethrown.
            AppLogger.logError(ex, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }
}
