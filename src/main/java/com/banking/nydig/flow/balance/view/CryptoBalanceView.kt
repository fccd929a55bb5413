/*
 * Shows a balance heading, a details text and an action button, all inflated from
 * BalanceViewBinding into this RelativeLayout. A caller wires it with setupView to receive button
 * clicks and may set the heading from the trade widget configuration. It then displays a value
 * with showBalance, which also makes the content and details visible together.
 */
package com.banking.nydig.flow.balance.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import balance.BalanceViewListener
import app.common.AppConfig
import databinding.BalanceViewBinding

class CryptoBalanceView : RelativeLayout {
    /**
     * Inflated with this view as parent when the object is built, after the superclass constructor
     * has set the context, so every constructor gets the same child views.
     */
    private val viewBinding = BalanceViewBinding.inflate(LayoutInflater.from(context), this)
    @JvmField
    var listener: BalanceViewListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setContentVisible(visible: Boolean) {
        if (!visible) {
            viewBinding.balanceContent.visibility = View.GONE
            viewBinding.balanceDetails.visibility = View.GONE
        } else {
            viewBinding.balanceContent.visibility = View.VISIBLE
            viewBinding.balanceDetails.visibility = View.VISIBLE
        }
    }

    override fun getRootView(): View {
        return viewBinding.root
    }

    fun setUpWidget() {
        // The heading is replaced only after the config reports itself initialized; otherwise the
        // layout's own heading text stays.
        if (AppConfig.isTradeWidgetConfigsModelInitialized()) {
            viewBinding.balanceHeading.text = AppConfig.tradeWidgetConfigsModel.balanceHeadingText
        }
    }

    fun setupView(listener: BalanceViewListener) {
        this.listener = listener
        viewBinding.balanceActionButton.setOnClickListener {
            // The listener field is read at click time, so assigning a new listener later
            // redirects clicks without registering again.
            this.listener?.onBalanceClicked()
        }
    }

    /** Shows the loaded balance as its details text, with the content visible. */
    fun showBalance(value: Any?) {
        // A null value shows as empty text rather than the word null.
        viewBinding.balanceDetails.text = value?.toString().orEmpty()
        setContentVisible(true)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
