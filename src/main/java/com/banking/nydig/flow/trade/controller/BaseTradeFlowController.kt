package com.banking.nydig.flow.trade.controller

import android.view.View
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.RoundedCornerDialogContents
import listeners.ControllerListener
import com.banking.core.utils.SpannableTextViewListener

/** Base of the trade flow screens: loading, content and error states over the shared dialogs. */
abstract class BaseTradeFlowController : BaseController(), ControllerListener, SpannableTextViewListener {

    lateinit var tradingWidgetModel: TradingWidgetModel

    fun setupLayout(view: View) {
        setContentGroup(view)
    }

    fun setupNavigation() {
        updateNavigation(0)
    }

    fun showLoading(isLoading: Boolean?) {
        if (isLoading == true) showLoadingDialog() else dismissLoadingDialog()
    }

    fun showContent(isLoaded: Boolean?) {
        if (isLoaded == true) dismissLoadingDialog()
    }

    fun showServerError() {
        dismissLoadingDialog()
        showServerErrorDialog()
    }

    fun showDialog(settings: RoundedCornerDialogContents) {
        showErrorDialog(settings)
    }

    /** A link in a disclaimer of the trade pages opens like any other link. */
    override fun onSpannableTextClicked(url: String) {
        openLink(url)
    }
}
