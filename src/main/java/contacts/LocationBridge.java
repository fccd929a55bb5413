/*
 * Declares the single call page script can make to request the device location.
 */
package contacts;

import android.webkit.JavascriptInterface;

public interface LocationBridge {

    @JavascriptInterface
    void getLocation();
}
