/*
 * Inflates the crypto registration layout into a RelativeLayout and handles link actions from it.
 * An action starting with "tel:" opens through an ACTION_VIEW intent. Any other action opens
 * NydigWebViewController with the action passed as its "URL" extra.
 */
package com.banking.nydig.flow.registration.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import bindings.CryptoRegistrationBinding
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import links.RegistrationLinkHandler
import logging.AppLogger
import app.registration.RegistrationControllerListener

class CryptoRegistrationView : RelativeLayout, RegistrationLinkHandler {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) :
        super(context, attributeSet, defaultStyle)

    lateinit var controllerListener: RegistrationControllerListener
    @JvmField
    var registrationWidgetModel: RegistrationWidgetModel? = null

    /**
     * Inflation runs during construction with this view as the parent. The binding and viewBinding
     * properties both return this same instance.
     */
    private var view: CryptoRegistrationBinding =
        CryptoRegistrationBinding.inflate(LayoutInflater.from(context), this)

    val binding: CryptoRegistrationBinding
        get() = view

    @JvmField
    val viewBinding: CryptoRegistrationBinding = view

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun openLink(action: String) {
        try {
            // The tel: URI goes to whichever app handles ACTION_VIEW for it, so no dialing happens
            // inside this view.
            if (action.startsWith("tel:")) {
                val callIntent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
                context.startActivity(callIntent)
            } else {
                context.startActivity(
                    Intent(context, NydigWebViewController::class.java).apply {
                        putExtra("URL", action)
                    }
                )
            }
        } catch (e: Exception) {
            // Any exception from parsing the URI or starting either activity is logged and
            // swallowed, so the tap has no effect and nothing reaches the caller.
            AppLogger.logError(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }

    fun setUpView(controller: CryptoRegistrationController) {
        // controllerListener is lateinit, so reading it before this call throws.
        controllerListener = controller
    }
}
