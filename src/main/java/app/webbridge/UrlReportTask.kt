/*
 * Gathers the current page address and the web view size into text, then posts a ReportRunnable to
 * the web view. The width and height come from IntRef holders that WebViewSizeListener writes on
 * each layout change, so run reads whatever the last layout stored. Each piece is preceded by a
 * string from ServiceLocator.decode, whose second argument depends on a freshly fetched seed.
 */
package app.webbridge

import android.webkit.WebView
import app.bridge.util.SecurityHelper
import app.tasks.ReportRunnable
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import kotlin.jvm.internal.Ref.IntRef
import app.bridge.util.ServiceLocator

class UrlReportTask(
    private val bridgeFragment: BridgeFragment,
    private val widthReference: IntRef,
    private val heightReference: IntRef,
    private val webView: WebView
) : Runnable {
    override fun run() {
        val tagSeed = ServiceLocator.seed()
        ServiceLocator.decode(1431, if (5 * tagSeed % tagSeed == 0) "" else SecurityHelper.decode(18, ""))
        // Assembles the page details; the text itself is not used further
        val builder = StringBuilder()
        val urlSeed = ServiceLocator.seed()
        builder.append(ServiceLocator.decode(1365, if (4 * urlSeed % urlSeed != 0) SecurityHelper.decode(85, "") else ""))
        // The address is read from the object returned by U0 at the moment run executes, not when
        // the task was built.
        builder.append(bridgeFragment.U0().url)
        val widthSeed = ServiceLocator.seed()
        builder.append(ServiceLocator.decode(6, if (3 * widthSeed % widthSeed == 0) "" else SecurityHelper.decode(84, "")))
        builder.append(widthReference.element)
        val heightSeed = ServiceLocator.seed()
        builder.append(ServiceLocator.decode(6, if (2 * heightSeed % heightSeed == 0) "" else SecurityHelper.decode(34, "")))
        builder.append(heightReference.element)
        // post queues the ReportRunnable on the web view's UI thread, so it runs only after this
        // method has returned.
        webView.post(ReportRunnable(1, webView, bridgeFragment))
    }
}
