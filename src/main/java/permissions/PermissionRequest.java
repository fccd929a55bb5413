package permissions;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

/** A bridge permission request: when the permission is granted, the given action runs. */
public class PermissionRequest {
    public final BridgeFragment fragment;
    public final Runnable grantedAction;

    public PermissionRequest(BridgeFragment fragment, Runnable grantedAction) {
        this.fragment = fragment;
        this.grantedAction = grantedAction;
    }

    public void onGranted() {
        grantedAction.run();
    }
}
