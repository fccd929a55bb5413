/*
 * Groups a RelativeLayout container, a banking library IFSButton and a WebView as final fields, so
 * a screen that shows web content with an action button can reach all three.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.components.IFSButton;

public final class RelativeButtonWebHolder {
    public final RelativeLayout container;

    public final IFSButton button;

    public final WebView webView;

    public RelativeButtonWebHolder(RelativeLayout container, IFSButton button, WebView webView) {
       this.container = container;
       this.button = button;
       this.webView = webView;
    }
}
