/*
 * Keeps two shared IntRef holders in step with the width and height of the bridge fragment's web
 * view on every layout change; UrlReportTask later reads the same holders.
 */
package app.webbridge

import android.view.View
import android.webkit.WebView
import com.pridalia.dps.mobile.sdk.R
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref.IntRef

class WebViewSizeListener(
    private val widthReference: IntRef,
    private val bridgeFragment: BridgeFragment,
    private val heightReference: IntRef
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Record the current size of the fragment's web view
        widthReference.element = bridgeFragment.getView()?.findViewById<WebView>(R.id.webView)!!.width
        heightReference.element = bridgeFragment.getView()?.findViewById<WebView>(R.id.webView)!!.height
    }
}
