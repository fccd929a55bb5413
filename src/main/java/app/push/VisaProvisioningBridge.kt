/*
 * Lets JavaScript in a WebView drive a push-provisioning SDK. The page calls initialize,
 * getSupportedWallets and startCardProvisioning with JSON strings, and the bridge turns these into
 * SDK requests with this object as the listener. The SDK answers through the override methods.
 * Each answer is serialized with Gson and posted to the WebView as a ScriptCallRunnable naming a
 * page function: initializationSuccess, supportedWalletSuccess, cardProvisioningSuccess or
 * processError. initialize must create provisioningInterface before the other two calls, which
 * dereference it with !!.
 */
package app.push

import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.p2p.screens.BaseFragment
import app.tasks.ScriptCallRunnable
import com.google.gson.Gson
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.Utils
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import logging.AppLogger
import org.json.JSONObject

class VisaProvisioningBridge(
    baseFragment: BaseFragment,
    @JvmField val webView: WebView,
    private val context: Context
) : VisaPushProvisioningListener {

    /**
     * Stays null until initialize parses its JSON and creates the interface.
     */
    private var provisioningInterface: VisaPushProvisioningInterface? = null
    private val gson = Gson()
    /**
     * Null when the host activity is not an IFSActivityController; the version error dialog is
     * then skipped.
     */
    private val activityController : IFSActivityController? = baseFragment.requireActivity() as? IFSActivityController

    @JavascriptInterface
    fun initialize(vpInitRequestJson: String) {
        // Below API 28 (P) nothing is configured and an error dialog with the BACK action is shown
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val errorStatusContainer = ErrorStatusContainer()
            errorStatusContainer.titleResId = R.string.AlertTitle_Error
            errorStatusContainer.message = Utils.getStringResource(R.string.visasafe_version_not_supported)
            activityController?.showErrorDialog(ErrorStatus(ErrorStatus.Action.BACK, errorStatusContainer))
        } else {
            try {
                // Initialize interface
                val rootObject = JSONObject(vpInitRequestJson)
                // getString throws on a missing key. The exception is logged and sent to the page as
                // processError, and provisioningInterface is left unset, so later calls fail at
                // their `!!`.
                val appId = rootObject.getString("appId")
                val environmentString = rootObject.getString("environment")

                // Only "production", compared in lower case, selects Production. For example
                // "Production" matches, while "prod" or "staging" fall back to Sandbox.
                val environment = when (environmentString?.lowercase()) {
                    "production" -> VisaInAppEnvironment.Production
                    else -> VisaInAppEnvironment.Sandbox
                }

                // The SDK is configured with the context and appId first. The interface is then
                // created with this bridge as its listener, so results arrive in the overrides
                // below.
                VisaInAppCore.configure(context, VisaInAppConfig(environment, appId))
                provisioningInterface =
                    VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(this)
                AppLogger.logger.info("Initializing");
                provisioningInterface!!.initialize()
            } catch (e: Exception) {
                AppLogger.logger.error(e, "There was an error parsing VPInitRequest json");
                // The page receives {"description": ...} holding the exception message, or the
                // class's simple name if there is none. This uses the same description key that
                // error.description has in reportError.
                val errorJson = JSONObject().put("description", e.message ?: e.javaClass.simpleName).toString()
                webView.post(ScriptCallRunnable(this, "processError", errorJson, 1))
            }
        }
    }

    /**
     * Each SDK failure callback sends its label and the VPError through reportError.
     */
    override fun initializationFailure(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Initialization Failure", error)
    }

    override fun initializationSuccess(
        visaPushProvisioningInterface: VisaPushProvisioningInterface,
        initResponse: VPInitResponse
    ) {
        AppLogger.logger.info("Initialization successful!");
        // Posting to the WebView moves the script call onto the view's thread, because SDK
        // callbacks and JavascriptInterface calls are not guaranteed to run there.
        val initResponseJson = gson.toJson(initResponse)
        webView.post(
            ScriptCallRunnable(
                this,
                "initializationSuccess",
                initResponseJson,
                1
            )
        )
    }

    @JavascriptInterface
    fun startCardProvisioning(vpCardProvisioningJSON: String) {
        var vpCardProvisioningRequest: VPCardProvisioningRequest
        var walletName = ""
        try {
            val rootObject = JSONObject(vpCardProvisioningJSON)
            // The wallet code is always GooglePayPushProvision; walletCodeString only decides
            // whether a log line is written.
            var walletCode =
                VPSupportedWalletCode.GooglePayPushProvision;
            val walletCodeString = rootObject.getString("walletCode");
            walletName = rootObject.getString("walletName");
            if (walletCodeString?.lowercase() != "googlepaypushprovision") {
                AppLogger.logger.info("Invalid wallet code provided, using default wallet code");
            }
            vpCardProvisioningRequest = VPCardProvisioningRequest(walletCode, walletName)
        } catch (e: Exception) {
            AppLogger.logger.error(e, "There was an error parsing VPCardProvisioningRequest json");
            // Parsing failures still send a request with the default code. walletName keeps
            // whatever was read before the failure, for example "" when the walletName key is
            // missing.
            vpCardProvisioningRequest = VPCardProvisioningRequest(VPSupportedWalletCode.GooglePayPushProvision, walletName)
        }

        AppLogger.logger.info("Starting card provisioning")
        // Throws if initialize has not created the interface.
        provisioningInterface!!.startCardProvisioning(context, vpCardProvisioningRequest)
    }

    override fun cardProvisioningSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        AppLogger.logger.info("Card provisioning successful!");
        val vpCardProvisioningResponseJson = gson.toJson(response)
        webView.post(
            ScriptCallRunnable(
                this,
                "cardProvisioningSuccess",
                vpCardProvisioningResponseJson,
                1
            )
        )
    }

    override fun cardProvisioningFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Card Provisioning Failure", error)
    }

    @JavascriptInterface
    fun getSupportedWallets(vpSupportedWalletRequestJson: String) {
        var vpSupportedWalletRequest: VPSupportedWalletRequest
        try {
            val rootObject = JSONObject(vpSupportedWalletRequestJson)
            val encryptedPayload = rootObject.getString("encryptedPayload");
            vpSupportedWalletRequest = VPSupportedWalletRequest(encryptedPayload)
        } catch (e: Exception) {
            AppLogger.logger.error(e, "There was an error parsing VPSupportedWalletRequest json");
            // A request with an empty payload is still sent when parsing fails, so the page's
            // reply comes through the SDK callbacks.
            vpSupportedWalletRequest = VPSupportedWalletRequest("")
        }

        AppLogger.logger.info("Getting supported wallets");
        provisioningInterface!!.getSupportedWallets(vpSupportedWalletRequest)
    }

    override fun supportedWalletSuccess(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        AppLogger.logger.info("Supported wallets successful!");
        val vpSupportedWalletResponseJson = gson.toJson(response)
        webView.post(
            ScriptCallRunnable(
                this,
                "supportedWalletSuccess",
                vpSupportedWalletResponseJson,
                1
            )
        )
    }

    override fun supportedWalletFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        reportError("Supported Wallet Failure", error)
    }

    /**
     * Logs the label together with the SDK's description, then passes the whole VPError,
     * serialized by Gson, to the page's processError.
     */
    private fun reportError(methodName: String, error: VPError) {
        AppLogger.logger.error("$methodName: ${error.description}");
        val errorJson = gson.toJson(error)
        webView.post(ScriptCallRunnable(this, "processError", errorJson, 1));
    }
}
