/*
 * Shows the page named by the URL intent extra in a WebView under a toolbar, binding the inflated
 * views by hand. If the toolbar or the web view is missing from the layout, it throws and names
 * the missing view. Back first walks the WebView's own history and falls back to the default back
 * action only when there is none.
 */
package com.banking.nydig.flow.webview.controller

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.banking.nydig.R
import app.common.ViewFinder
import databinding.NydigWebViewBinding
import databinding.ToolbarLayoutBinding
import webclient.NydigWebViewClient

class NydigWebViewController : Hilt_NydigWebViewController() {

    lateinit var activityBinding: NydigWebViewBinding

    lateinit var url: String
    var retryCount = 0

    override fun onBackPressed() {
        if (activityBinding.webView.canGoBack()) {
            activityBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_web_view, null, false)
        // Bind the toolbar and the web view; a missing one is reported by its resource name
        var missingViewId = R.id.toolbar_layout
        val toolbarView = ViewFinder.findChildViewById(missingViewId, root)
        if (toolbarView != null) {
            val toolbarLayout = ToolbarLayoutBinding.bind(toolbarView)
            // Moves to the web view lookup only after the toolbar has been found.
            missingViewId = R.id.webView
            val webView = ViewFinder.findChildViewById(missingViewId, root) as WebView?
            if (webView != null) {
                val layout = root as ConstraintLayout
                activityBinding = NydigWebViewBinding(layout, toolbarLayout, webView)
                setRootView(layout)

                setupWebView()
                // A missing extra becomes an empty string.
                url = intent.getStringExtra("URL").orEmpty()
                setupToolbar(activityBinding.toolbarLayout)

                activityBinding.webView.webViewClient = NydigWebViewClient(this)
                activityBinding.webView.settings.defaultTextEncodingName = "utf-8"

                val newUrl = when {
                    // Any URL containing ".pdf" anywhere, even in its query, is encoded and opened
                    // through the Google Docs viewer. For example, a.com/x.pdf becomes
                    // viewerng/viewer?url=a.com%2Fx.pdf.
                    url.contains(".pdf") -> "https://docs.google.com/viewerng/viewer?url=" + Uri.encode(url)
                    else -> {
                        // onEmptyUrl runs, and the value then passed to loadUrl is that same empty
                        // string.
                        if (url.isEmpty()) {
                            onEmptyUrl()
                        }
                        url
                    }
                }
                activityBinding.webView.loadUrl(newUrl)
                activityBinding.webView.settings.javaScriptEnabled = true
                activityBinding.webView.settings.domStorageEnabled = true
                activityBinding.webView.settings.setSupportZoom(true)
                // Returning here skips the exception below, which is reached only when a lookup
                // returned null.
                return
            }
        }
        val resourceName = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
