/*
 * Declares the JavaScript-callable permissions check that PermissionsBridge implements.
 */
package contacts;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public interface PermissionsApi {

    @JavascriptInterface
    void checkPermissions() throws JSONException;
}
