/*
 * Declares two JavaScript session-timeout entry points, with and without a message.
 */
package contacts;

import android.webkit.JavascriptInterface;

public interface SessionApi {

    @JavascriptInterface
    void sessionTimeout();

    @JavascriptInterface
    void sessionTimeout(String message);
}
