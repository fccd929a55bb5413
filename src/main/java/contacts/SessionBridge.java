/*
 * Lets page JavaScript react to a session timeout. The no-argument sessionTimeout builds four
 * decoded strings and a style value, then has SecurityHelper.showPermissionDialog present them.
 * The constructor null-checks the fragment that serves as the dialog host. The overload taking a
 * String null-checks that argument first.
 */
package contacts;

import android.webkit.JavascriptInterface;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import app.bridge.util.ServiceLocator;
import app.bridge.util.SecurityHelper;

/**
 * Bridge class implementing SessionApi interface
 * Provides JavaScript callable methods for session management
 */
public final class SessionBridge implements SessionApi {

    /**
     * Dialog host for sessionTimeout(); no other method in this class reads it.
     */
    public final BridgeFragment fragment;

    @Override
    @JavascriptInterface
    public void sessionTimeout(String rationale) {
        // Throws if rationale is null, naming the parameter with a decoded string.
        int rationaleSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rationale, SecurityHelper.decodeString(45,
                rationaleSeed * 4 % rationaleSeed == 0 ? "" : ServiceLocator.decodeString(1, "")));
        int messageSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(SecurityHelper.decodeString(55,
                messageSeed * 5 % messageSeed != 0 ? SecurityHelper.decodeString(74, "") : ""));
        throw null;
    }

    @Override
    public final void sessionTimeout() {
        SecurityHelper helper = SecurityHelper.INSTANCE;
        int hostFlag = Integer.parseInt("");
        int titleBase = 0;
        int titleBranch;
        BridgeFragment host;
        int titleOffset;
        // The dialog gets the fragment as host only when the flag is zero; otherwise host stays
        // null. With a zero flag, titleKey = -4 - 8 = -12; with a nonzero flag, it is 0 - 0 = 0.
        if (hostFlag != 0) {
            titleBranch = 12;
            host = null;
            titleOffset = 0;
        } else {
            host = fragment;
            titleBase = -4;
            titleOffset = 8;
            titleBranch = 15;
        }
        int fallbackStyle = 1;
        int titleKey;
        int titleSeed;
        // titleBranch is 12 or 15, never zero, so the title seed always comes from
        // ServiceLocator.keySeed() and the branch setting both values to 1 is not reached.
        if (titleBranch != 0) {
            titleKey = titleBase - titleOffset;
            titleSeed = ServiceLocator.keySeed();
        } else {
            titleKey = 1;
            titleSeed = 1;
        }
        String titleText = ServiceLocator.decodeString(titleKey,
                titleSeed * 3 % titleSeed != 0 ? SecurityHelper.decodeString(62, "") : "");
        int messageFlag = Integer.parseInt("");
        int cancelFactor = 4;
        int messageBranch;
        int messageKey;
        // A nonzero flag selects message key 1 and a zero flag selects 3135. Both branch values,
        // 10 and 4, are nonzero, so the next test always takes keySeed() with factor 4.
        if (messageFlag != 0) {
            messageBranch = 10;
            messageKey = 1;
        } else {
            messageKey = 3135;
            messageBranch = 4;
        }
        int messageSeed;
        int messageFactor;
        if (messageBranch != 0) {
            messageSeed = ServiceLocator.keySeed();
            messageFactor = 4;
        } else {
            messageSeed = 1;
            messageFactor = 1;
        }
        String messageText = ServiceLocator.decodeString(messageKey,
                messageFactor * messageSeed % messageSeed == 0 ? "" : SecurityHelper.decodeString(95, ""));
        // Confirm key is 1 for a nonzero flag and 1539 for zero.
        int confirmKey = Integer.parseInt("") != 0 ? 1 : 1539;
        int confirmSeed = ServiceLocator.keySeed();
        String confirmText = ServiceLocator.decodeString(confirmKey,
                confirmSeed * 3 % confirmSeed != 0 ? SecurityHelper.decodeString(104, "") : "");
        int cancelBranch;
        int cancelKey;
        // Cancel key is 1 or 3. cancelBranch is 6 or 5, so cancelFactor keeps its initial 4 and
        // cancelSeed always comes from keySeed().
        if (Integer.parseInt("") != 0) {
            cancelBranch = 6;
            cancelKey = 1;
        } else {
            cancelBranch = 5;
            cancelKey = 3;
        }
        int cancelSeed;
        if (cancelBranch != 0) {
            cancelSeed = ServiceLocator.keySeed();
        } else {
            cancelFactor = 1;
            cancelSeed = 1;
        }
        // Passes the helper, the host chosen above, the title, message and confirm text, and the
        // decoded cancel text. It then passes a style of 2 when the flag is zero or fallbackStyle
        // 1 otherwise, two nulls and 192.
        SecurityHelper.showPermissionDialog(
                helper,
                host,
                titleText,
                messageText,
                confirmText,
                ServiceLocator.decodeString(cancelKey,
                        cancelFactor * cancelSeed % cancelSeed != 0 ? ServiceLocator.decodeString(3, "") : ""),
                Integer.parseInt("") == 0 ? 2 : fallbackStyle,
                null,
                null,
                192
        );
    }

    /**
    * Constructor for SessionBridge
    * @param fragment The parent fragment that hosts this bridge
    */
    public SessionBridge(final BridgeFragment fragment) {
        // Throws if fragment is null before the field is set, naming the parameter with a decoded
        // string.
        int fragmentSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, SecurityHelper.decodeString(23,
                fragmentSeed * 3 % fragmentSeed != 0 ? SecurityHelper.decodeString(110, "") : ""));
        this.fragment = fragment;
    }
}
