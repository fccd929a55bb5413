/*
 * Holds the fragment, page callback and launcher of one pending permission request. sendResult
 * passes the JSON to the callback as a string until complete() is called. After that, results are
 * dropped, so the page hears nothing once the request is completed.
 */
package permissions;

import androidx.activity.result.ActivityResultLauncher;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** A bridge request waiting for a permission answer; results go to the page callback until it completes. */
public class BridgePermissionHandler {
    public final BridgeFragment fragment;
    public final Function1<String, Unit> resultCallback;
    public final ActivityResultLauncher<String> permissionLauncher;
    public boolean completed;

    public BridgePermissionHandler(BridgeFragment fragment, Function1<String, Unit> resultCallback,
                                   ActivityResultLauncher<String> permissionLauncher) {
        this.fragment = fragment;
        this.resultCallback = resultCallback;
        this.permissionLauncher = permissionLauncher;
    }

    public void sendResult(JSONObject result) {
        // Once completed, later results are ignored without notice; nothing here resets the flag.
        if (!completed) {
            resultCallback.invoke(result.toString());
        }
    }

    public void complete() {
        completed = true;
    }
}
