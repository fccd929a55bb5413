/*
 * Shows one user's detail page in a WebView, signed in through a customer-id cookie. onCreate
 * takes the user from the host intent or from saved state, reads fiBaseUrl from the session's
 * UserConfigurationDataContainer and builds SsoCookieParams. onCreateView then uses those params
 * to set the cookie and load the page with SSO headers. The WebViewClient shares pageLoading with
 * the fragment so that onSessionTimeout runs once per load, and it sets the cookie again before
 * each link followed inside the page.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import app.p2p.screens.BaseFragment
import session.SessionManager
import logging.AppLogger

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils

/**
 * User detail fragment class.
 */
class UserDetailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.user_detail_layout, container, false)
        val userDetailWebView = findViewByIdSafe(R.id.userDetailWebView) as WebView
        userDetailWebView.settings.builtInZoomControls = true
        userDetailWebView.settings.javaScriptEnabled = true
        // The client is a field created along with the fragment, so it already exists here.
        userDetailWebView.webViewClient = webViewClient

        // Without a base URL there are no cookie params, and nothing is loaded.
        if (fiBaseUrl != null) {
            cookieParams?.let { params ->
                val url = StringBuffer("https://")
                        .append(params.baseUrl)
                        .append(params.path.substring(1)).toString()
                // The cookie reads bbViewCustomerId=<userId>; domain=<host>. It is set for this
                // exact URL before the load, so the first request carries it.
                cookieManager?.setCookie(url, StringBuilder(params.cookieName).append("=").append(params.cookieValue).append("; domain=").append(params.host).toString())
                userDetailWebView.loadUrl(url, Utils.buildSsoHeaders())
            }
        }
        return rootView
    }

    var cookieManager: CookieManager? = null
    var user: UserAccessConfiguration.User? = null
    var cookieParams: SsoCookieParams? = null
    var fiBaseUrl: String? = null
    var pageLoading: Boolean = false

    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            AppLogger.log("in onPageFinished, url: $url")
            // Clearing the flag lets the next page start call onSessionTimeout again.
            pageLoading = false
            resetState(true)
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            AppLogger.log("in onPageStarted, url: $url")
            // Redirects that come before onPageFinished find pageLoading already set, so
            // onSessionTimeout runs once per load.
            if (!pageLoading) {
                pageLoading = true
                onSessionTimeout()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            AppLogger.log("in shouldOverrideUrlLoading(), url: $url")
            // Blocks the calling thread for one second before touching the cookies.
            SystemClock.sleep(1000)
            AppLogger.log("cookie present ------>" + (cookieManager!!.getCookie(url) != null))
            cookieManager!!.setAcceptCookie(true)
            // Sets the same customer-id cookie for the new URL; returning the default result lets
            // the WebView load it.
            cookieManager!!.setCookie(url, StringBuilder(cookieParams?.cookieName.toString()).append("=").append(cookieParams?.cookieValue.toString()).append("; domain=").append(cookieParams?.host.toString()).toString())
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saved under the same resource key that onCreate reads back.
        savedInstanceState.putParcelable(Utils.getStringResource(R.string.target), user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        user = if (savedInstanceState == null) {
            val intent: Intent = hostIntent
            intent.getParcelableExtra(Utils.getStringResource(R.string.target))
        } else {
            savedInstanceState.getParcelable(Utils.getStringResource(R.string.target))
        }

        // The cast fails if the session has no container of that type stored under its class name.
        val userConfiguration = SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
        fiBaseUrl = userConfiguration.fiBaseUrl
        // cookieParams stays null when fiBaseUrl is null.
        fiBaseUrl?.run { cookieParams = SsoCookieParams(this, user) }
        cookieManager = CookieManager.getInstance()
    }

    /*
     * Holds the page address and the customer id cookie sent to the user detail page.
     */
    class SsoCookieParams(fiUrl: String?, user: UserAccessConfiguration.User?) {
        /**
         * The full fiUrl, kept unchanged.
         */
        val baseUrl: String?
        val cookieName: String
        val cookieValue: String
        val host: String
        val path: String

        init {
            // The user id is taken when the user and its id are present; otherwise the elvis
            // fallback is used.
            val fiCustomerId = user?.userId ?: ""
            baseUrl = fiUrl

            // fiUrl must be non-null and contain a slash. host is the text before the first slash,
            // and a missing slash gives -1, which makes substring throw.
            val position = fiUrl!!.indexOf("/", 0, false)
            val subs = fiUrl.substring(0, position)
            host = subs
            fiUrl.substring(position + 1)

            // Replacing launchapp with m gives /app/m?appcode=BBEntitlementsPrintView.Page.
            path = "/app/launchapp?appcode=BBEntitlementsPrintView.Page".replace("launchapp", "m", ignoreCase = false)
            cookieName = "bbViewCustomerId"
            cookieValue = fiCustomerId
        }
    }
}
