/*
 * Reports whether the Play Store package is installed by asking the package manager for its info.
 * A missing package, or any runtime failure during the lookup, gives false.
 */
package app.services;

import android.content.Context;
import android.content.pm.PackageManager;

/** Checks for the Google Play Store app. */
public final class PlayServicesUtil {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private PlayServicesUtil() {
    }

    public static boolean isPlayStorePresent(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
