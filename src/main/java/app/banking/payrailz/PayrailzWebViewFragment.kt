/*
 * Connects a PayrailzWebViewConnect to the fragment's web view once the activity exists: it turns
 * on JavaScript and DOM storage and registers three bridge objects under the names the page calls.
 * Requests started by the connector are answered here. An activity result matching
 * pendingRequestCode goes to the one-shot resultCallback. A permission result matching
 * permissionRequestCode triggers respondToPermission with the stored payload.
 * payrailzWebViewConnect is lateinit and set only in onActivityCreated, so both result handlers
 * depend on that having run first.
 */
package app.banking.payrailz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.listeners.SsoBrowserFragment
import com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect

/**
 * Hosts the Payrailz web view and passes activity and permission results
 * back to [PayrailzWebViewConnect].
 */
class PayrailzWebViewFragment : SsoBrowserFragment(), PayrailzWebViewConnect.Host {

    /**
     * Refreshed in onActivityCreated and onResume so the connector always gets the current
     * activity.
     */
    private var hostActivity: FragmentActivity? = null

    private lateinit var payrailzWebViewConnect: PayrailzWebViewConnect

    override fun getHostActivity(): Activity? = hostActivity

    override fun getWebView(): WebView =
        this.webView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity = activity
        payrailzWebViewConnect = PayrailzWebViewConnect(this).apply {
            // Each key is the global name the page's JavaScript uses to reach that object. Each
            // object is given the connector so it can act through it.
            interfaces = mapOf(
                "PayrailzGetContacts" to PayrailzWebViewConnect.GetContacts(
                    this
                ),
                "PayrailzPickContact" to PayrailzWebViewConnect.PickContact(
                    this
                ),
                "PayrailzPrintHtml" to PayrailzWebViewConnect.PrintHtml(
                    this
                )
            )
        }.also { payrailzWebViewConnect ->
            // Set up the web view to respond to JS calls:
            val webView: WebView = payrailzWebViewConnect.host.getWebView()

            webView.webChromeClient = WebChromeClient()

            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            payrailzWebViewConnect.interfaces.forEach { (name, jsInterface) ->
                webView.addJavascriptInterface(jsInterface, name)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            payrailzWebViewConnect.pendingRequestCode -> {
                // The callback is cleared after it runs, so a second result with the same code
                // cannot reach it again.
                payrailzWebViewConnect.resultCallback?.invoke(resultCode, data)
                payrailzWebViewConnect.resultCallback = null
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = when (requestCode) {
        payrailzWebViewConnect.permissionRequestCode -> {
            // Only the saved payload is passed back. It is then cleared so a later result cannot
            // send it again.
            payrailzWebViewConnect.respondToPermission(payrailzWebViewConnect.permissionPayload, "")
            payrailzWebViewConnect.permissionPayload = null
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        hostActivity = activity
    }
}
