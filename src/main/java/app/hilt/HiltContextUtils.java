package app.hilt;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: the app binds no DisableFragmentGetContextFix, so the
 * flag read here is always false.
 */
public final class HiltContextUtils {
    private HiltContextUtils() {
    }

    public static boolean isEnabled(Context context) { return false; }
}
