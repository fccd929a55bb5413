package app.hilt;

import android.content.Context;

/**
 * Hilt's fragment getContext() fix flag: the app binds no DisableFragmentGetContextFix, so the
 * flag read here is always false.
 */
public final class GetContextFix {
    private GetContextFix() {
    }

    public static boolean isDisabled(Context context) { return false; }
}
