package app.flags;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: the app binds no DisableFragmentGetContextFix, so the
 * flag read here is always false.
 */
public final class ContextFlags {
    private ContextFlags() {
    }

    public static boolean isContextReady(Context context) { return false; }
}
