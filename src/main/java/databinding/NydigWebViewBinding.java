/*
 * Holds a web page screen's views: a ConstraintLayout root, the nested toolbar binding and the
 * WebView. The constructor only stores the given references, and getRoot returns the root layout.
 */
package databinding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the NYDIG web page screen. */
public final class NydigWebViewBinding {

    public final ConstraintLayout root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final WebView webView;

    public NydigWebViewBinding(ConstraintLayout root, ToolbarLayoutBinding toolbarLayout, WebView webView) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
