/*
 * Keeps every link a page follows inside the same web view by loading each requested URL itself
 * instead of handing it on.
 */
package webclient;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.nydig.flow.webview.controller.NydigWebViewController;

/** Keeps NYDIG pages inside the web view of the controller. */
public final class NydigWebViewClient extends WebViewClient {

    public final NydigWebViewController controller;

    public NydigWebViewClient(NydigWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true tells the web view the request is handled, so only this load runs.
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
