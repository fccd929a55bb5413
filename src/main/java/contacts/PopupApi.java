package contacts;

import android.webkit.JavascriptInterface;

/**
 * Popup API - JavaScript interface for closing popup dialogs
 */
public interface PopupApi {

    /**
     * Dismisses the current popup fragment
     */
    @JavascriptInterface
    void dismissPopup();
}
