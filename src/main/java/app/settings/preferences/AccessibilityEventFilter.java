package app.settings.preferences;

import app.common.AppSession;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Treats accessibility events sent by child views as user activity for the session.
 */
public final class AccessibilityEventFilter extends  View.AccessibilityDelegate {

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        boolean countsAsActivity = true;
        // Only these exact values, powers of two from 1 to 16777216, count as activity. Any other
        // type, including 0, leaves the session untouched.
        switch (accessibilityEvent.getEventType()) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
            case 512:
            case 1024:
            case 2048:
            case 4096:
            case 8192:
            case 16384:
            case 32768:
            case 65536:
            case 131072:
            case 262144:
            case 524288:
            case 1048576:
            case 2097152:
            case 4194304:
            case 8388608:
            case 16777216:
                break;
            default:
                countsAsActivity = false;
                break;
        }
        if (countsAsActivity) {
            AppSession.getInstance().extendSession();
            AppSession.getInstance().resetInactivityTimer();
        }
        // The event goes to super whether or not it counted, so dispatch itself is unchanged.
        return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}
