/*
 * Exposes the permissions check to page JavaScript by handing the host fragment and a string
 * callback to SecurityHelper.collectDeviceInfoAsync. Both are null-checked when the bridge is
 * built.
 */
package contacts;

import android.webkit.JavascriptInterface;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import app.bridge.util.ServiceLocator;
import app.bridge.util.SecurityHelper;

import org.json.JSONException;

/**
 * Permissions Bridge - Contains the JavaScript interface methods for this feature
 */
public final class PermissionsBridge implements PermissionsApi {

    /**
     * Host fragment reused by every checkPermissions call; final, so it is fixed at construction.
     */
    public final BridgeFragment fragment;
    /**
     * Passed unchanged to collectDeviceInfoAsync, which decides when it receives its String.
     */
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;

    public PermissionsBridge(BridgeFragment fragment, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        // Each null check throws if its argument is null, naming the parameter with a decoded
        // string whose second argument the seed test picks.
        int fragmentSeed = ServiceLocator.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, ServiceLocator.decodeString(5,
                fragmentSeed * 5 % fragmentSeed != 0 ? ServiceLocator.decodeString(125, "") : ""));
        int callbackSeed = ServiceLocator.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, ServiceLocator.decodeString(605,
                callbackSeed * 5 % callbackSeed == 0 ? "" : SecurityHelper.decodeString(79, "")));
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    @JavascriptInterface
    public void checkPermissions() throws JSONException {
        SecurityHelper.collectDeviceInfoAsync(fragment, callback);
    }
}
