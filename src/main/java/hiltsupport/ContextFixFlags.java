package hiltsupport;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: the app binds no DisableFragmentGetContextFix, so the
 * flag read here is always false.
 */
public final class ContextFixFlags {
    private ContextFixFlags() {
    }

    public static boolean isGetContextFixDisabled(Context context) { return false; }
}
