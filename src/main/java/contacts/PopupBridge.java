package contacts;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.DialogFragment;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import popup.PopupDialogFragment;
import app.bridge.util.ServiceLocator;

/**
 * Bridge class implementing PopupApi interface
 * Provides JavaScript callable methods for dismissing popups
 */
public final class PopupBridge implements PopupApi {

    public final BridgeFragment fragment;

    /**
     * Constructor for PopupBridge
     * @param fragment The parent fragment that hosts this bridge
     */
    public PopupBridge(BridgeFragment fragment) {
        int fragmentSeed = ServiceLocator.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, ServiceLocator.decodeString(48,
                fragmentSeed * 5 % fragmentSeed == 0 ? "" : ServiceLocator.decodeString(80, "")));
        this.fragment = fragment;
    }

    @Override
    @JavascriptInterface
    public void dismissPopup() {
        DialogFragment dialog = fragment;
        // Only a PopupDialogFragment is dismissed; the page's own fragment stays
        if (dialog instanceof PopupDialogFragment) {
            dialog.dismiss();
        }
    }
}
