package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient


import app.p2p.screens.BaseFragment
import app.listeners.DialogClickListener
import tasks.LockoutRunnable
import app.tasks.StepUpRunnable

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.utils.ApiHeaders
import com.banking.bankinglibrary.utils.Utils

import app.common.AlertDialogHelper
import logging.AppLogger

class StepUpAuthenticationFragment : BaseFragment() {
    /**
     * Assigned in onActivityCreated and null until then; every use goes through ?.
     */
    var webView: WebView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showHostDialog(0)

        // The cast throws if this id is missing or is not a WebView, and it does so before any
        // setting is applied.
        webView = findViewByIdSafe(R.id.step_up__authentication_web_view) as WebView

        webView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView?.isScrollbarFadingEnabled = true
        webView?.settings?.apply {
            builtInZoomControls = false
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            saveFormData = false
        }

        webView?.webViewClient = StepUpWebViewClient()
        webView?.webChromeClient = WebChromeClient()

        // When the intent has no KEY_SSO_REQUEST_URL extra, nothing is loaded and the WebView
        // stays empty.
        val applicationUrl = hostIntent.extras?.getString("KEY_SSO_REQUEST_URL")
        AppLogger.log("Step up authentication URL %s", applicationUrl)

        applicationUrl?.let {
            webView?.loadUrl(it, ApiHeaders.buildHeaders())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_up_authentication, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView's navigation state into the same bundle the fragment saves.
        webView?.saveState(outState)
    }

    inner class StepUpWebViewClient : WebViewClient() {

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Clears the failed page, so the WebView shows nothing while the error screen starts.
            view.loadUrl("about:blank")

            AppLogger.log("onReceivedError => %s", description)

            val intent = Intent(Utils.appContext, SSOErrorActivity::class.java).apply {
                putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringResource(R.string.NavBarTitle_Step_Up_Authentication))
                putExtra("KEY_SSO_FINISH_ACTIVITY", true)
            }

            // Only timeouts and authentication failures ask the error screen for its logout
            // option; other codes leave that extra unset.
            when (errorCode) {
                WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_AUTHENTICATION -> intent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true)
            }
            startActivity(intent)
            finishHost()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Runs on every page start, redirects included, and pairs with removeDialogSafe(102)
            // in onPageFinished, which uses the same id.
            startForResultWithCaller(102)
        }

        override fun onPageFinished(view: WebView, url: String) {
            removeDialogSafe(102)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            AppLogger.log("onReceivedSslError => %s", error)
            // Cancelling refuses the page that has the certificate error, so the load stops and
            // only the alert appears.
            handler.cancel()

            AlertDialogHelper.showAlert(activity, R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, DialogClickListener(this@StepUpAuthenticationFragment, 2))
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val updatedUrl = request.url

            val url = updatedUrl.toString()
            val scheme = updatedUrl.scheme

            val activity = activity
            AppLogger.log("Step up authentication URL %s", url)

            when {
                // the step up page reports its result through the cma:// scheme
                url.startsWith("cma://?response=") -> {
                    val response = url.substring(16)

                    // Matching is by prefix, so "lockout2" still takes the lockout branch; an
                    // unknown response matches no branch but is still consumed.
                    when {
                        response.startsWith("success") -> {
                            activity!!.setResult(101)
                            finishHost()
                        }
                        // Lockout, stop and hold each wait mfa_dialog_duration milliseconds before
                        // acting, through a Handler on the current thread's looper.
                        response.startsWith("lockout") -> Handler().postDelayed(LockoutRunnable(this@StepUpAuthenticationFragment, 4), Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                        response.startsWith("stopped") -> Handler().postDelayed(StepUpRunnable(this@StepUpAuthenticationFragment, 2), Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                        // Flags the login intent with user_on_hold, logs out only while a session
                        // is active, then restarts the app.
                        response.startsWith("userHold") -> Handler().postDelayed({ loginIntent = Intent(context, com.banking.bankinglibrary.activities.LoginActivity::class.java); loginIntent.putExtra("user_on_hold", true); if (BaseFragment.isSessionActive()) logoutToLogin(true, true); restartApp() }, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                    }
                    return true
                }
                "mailto".equals(scheme, ignoreCase = true) -> {
                    // Sends mailto links to a mail composer; when the fragment has no activity,
                    // the link is consumed and nothing opens.
                    activity?.let {
                        Utils.openMailComposer(activity, url)
                    }
                    return true
                }
            }
            // Any other URL returns false, so the WebView loads it as normal.
            return false
        }
    }
}
