/*
 * Bridges a WebView page to a native video-call SDK. Construction registers four local broadcast
 * receivers and starts FT_MobileWebService. The receivers react to service readiness by
 * broadcasting authentication info, and they also handle the authentication result, socket status
 * and group updates. The page calls the @JavascriptInterface methods, which answer by posting
 * evaluateJavascript calls back onto the WebView. The receivers write availableGroups and
 * webSocketConnected, and the interface methods read them.
 */
package com.banking.bankinglibrary.webinterface

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.fiConfiguration.PopIOConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.financialtown.ft_sdk.FTActivityRequestCode
import com.financialtown.ft_sdk.FTAuthenticationInfo
import com.financialtown.ft_sdk.FTTermsAndConditionsActivity
import com.financialtown.ft_sdk.FTVideoActivityInfo
import com.financialtown.ft_sdk.FT_MobileWebService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.common.ViewFinder
import errors.ErrorStatusFactory
import app.push.PopIOMapFunction
import java.io.InputStreamReader
import java.util.HashMap
import java.util.stream.Collectors
import logging.AppLogger
import app.p2p.screens.BaseFragment
import session.SessionManager
import app.bridge.util.ServiceLocator

/**
 * The fragment must be attached when this is constructed, because requireContext and
 * requireActivity throw otherwise.
 */
class PopIOWebInterface(@JvmField val fragment: BaseFragment, private val webView: WebView){

    /**
     * While this is null, getAvailableGroups sends nothing to the page.
     */
    private var availableGroups: Map<String, String>? = null
    @JvmField
    val gson = Gson()
    @JvmField
    val localBroadcastManager = LocalBroadcastManager.getInstance(fragment.requireContext())
    private val errorStatusFactory = ViewFinder.resolve(ErrorStatusFactory::class.java)

    /**
     * This is null when the activity does not implement IFSActivityController, and every error
     * dialog call through ?. is then skipped.
     */
    @JvmField
    val activityController = fragment.requireActivity() as? IFSActivityController?

    @JvmField
    val mobileWebServiceAvailable: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent or a missing extra counts as failure, because the safe call yields
            // null and null is not equal to true.
            if (intent?.getBooleanExtra("success", false) == true) {
                AppLogger.d("MobileWebService is ready")
                // Session data is read when the broadcast arrives, not at construction.
                val sessionData = SessionManager.getInstance().customerData
                val authenticationInfo = FTAuthenticationInfo().apply {
                    e = sessionData.person.personName.firstName
                    j = sessionData.person.personName.lastName
                    k = sessionData.emailAddress
                    a = SessionManager.getInstance().userId
                }
                val authenticationInfoIntent = Intent("").apply {
                    putExtra("info", authenticationInfo)
                }
                // Because this goes through LocalBroadcastManager, only receivers in this process
                // see it.
                localBroadcastManager.sendBroadcast(authenticationInfoIntent)
            } else {
                AppLogger.d("MobileWebService failed start")
                activityController?.showErrorDialog(
                    errorStatusFactory.createErrorStatus(ErrorStatus.Action.DISMISS, Utils.getStringResource(
                        R.string.popio_error_message
                    )))
            }
        }
    }

    @JvmField
    val authenticationResponseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // Only an explicit true extra takes the success branch.
            if (true == intent?.getBooleanExtra("authentication_success", false)) {
                AppLogger.d("Authentication Successful")
            } else {
                // getStringExtra returns null when the extra is absent, so the log then shows
                // "null".
                val errorMessage = intent!!.getStringExtra("error_message")
                AppLogger.d("Authentication Failed - $errorMessage")
                activityController?.showErrorDialog(
                    errorStatusFactory.createErrorStatus(ErrorStatus.Action.DISMISS, Utils.getStringResource(
                        R.string.popio_error_message
                    )))
            }
        }
    }

    /**
     * Gate read by startVideoCall and written by webSocketReceiver.
     */
    private var webSocketConnected = false
    @JvmField
    val webSocketReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            webSocketConnected = false
            AppLogger.d("Web Socket status received")
        }
    }

    @JvmField
    var groupReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            availableGroups = null
            AppLogger.d("Groups received")
            // A null map is replaced by an empty one, so the page receives an empty JSON object.
            sendAvailableGroups(availableGroups ?: HashMap())
        }
    }

    init {
        // The receivers are registered before the service is started, so they are in place before
        // it can broadcast.
        localBroadcastManager.registerReceiver(groupReceiver, IntentFilter(""))
        localBroadcastManager.registerReceiver(mobileWebServiceAvailable, IntentFilter(""))
        localBroadcastManager.registerReceiver(authenticationResponseReceiver, IntentFilter(""))
        localBroadcastManager.registerReceiver(webSocketReceiver, IntentFilter(""))

        fragment.startService(Intent(fragment.requireContext(), FT_MobileWebService::class.java))
    }

    private fun sendAvailableGroups(availableGroups: Map<String, String>) {

        // Keys are kept and each entry's value is produced by PopIOMapFunction. Since the source
        // is a map, keys are unique and toMap's duplicate-key exception cannot occur.
        val groups = availableGroups.entries.stream().collect(Collectors.toMap(
            Map.Entry<String, String>::key,
            PopIOMapFunction(this)))

        // The JSON is embedded in a single-quoted JS string, so {"x":"y"} becomes
        // receiveAvailableGroups('{"x":"y"}').
        val script = "receiveAvailableGroups('${gson.toJson(groups)}')"
        // JavascriptInterface calls arrive on a background thread, but evaluateJavascript must run
        // on the WebView's UI thread, hence post.
        webView.post{ webView.evaluateJavascript(script, null) }
    }

    /**
     * Called by the page. If groups are not yet known this does nothing, and the page relies on
     * groupReceiver pushing them later.
     */
    @JavascriptInterface
    fun getAvailableGroups() {
        val groups = availableGroups
        if (groups != null) {
            sendAvailableGroups(groups)
        }
    }

    @JavascriptInterface
    fun loadFTConfig() {

        try {
            // use closes the raw resource stream even when parsing throws.
            val jsonObject = fragment.resources.openRawResource(R.raw.ft_sdk_config).use { inputStream ->
                val jsonReader = gson.newJsonReader(InputStreamReader(inputStream))
                gson.fromJson<JsonObject>(jsonReader, TypeToken.get(JsonObject::class.java))
            }
            val script = """loadFTConfigSuccess('${gson.toJson(jsonObject)}')"""
            webView.post{ webView.evaluateJavascript(script, null) }
        } catch (e: Exception) {

            // Any failure, whether a missing resource or malformed JSON, reaches the page as a
            // fixed errorMessage object through loadFTConfigFailure.
            val errorMessage = JsonObject().apply {
                addProperty("errorMessage", "Unable to load ft_sdk_config file")
            }
            AppLogger.e("Unable to load ft_sdk_config file", e)

            val script = """loadFTConfigFailure('${gson.toJson(errorMessage)}')"""
            webView.post{ webView.evaluateJavascript(script, null) }
        }
    }

    @JavascriptInterface
    fun startVideoCall(personGroupId: String) {

        // Without a socket connection, an error with action NONE and the configured message is
        // shown, and no activity is launched.
        if (!webSocketConnected) {
            activityController?.showErrorDialog(errorStatusFactory.createErrorStatus(
                ErrorStatus.Action.NONE, ServiceLocator.get(PopIOConfiguration::class.java).webSocketsDisconnectedMessage
            ))
            return
        }

        // The result comes back to the fragment under the TERMS request code.
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), FTTermsAndConditionsActivity::class.java).apply {

                val sessionData = SessionManager.getInstance().customerData

                putExtra(
                    "info",
                    FTVideoActivityInfo().apply {
                        a = sessionData.person.personName.firstName
                        e = sessionData.person.personName.lastName
                        j = sessionData.person.emailAddress
                        // The group id from the page is passed through unchanged.
                        r = personGroupId
                    }
                )
            },
            FTActivityRequestCode.TERMS.value
        )
    }
}
