/*
 * Declares the single call page script can make to request device information.
 */
package contacts;

import android.webkit.JavascriptInterface;

public interface DeviceInfoBridge {

    @JavascriptInterface
    void getDeviceInfo();
}
