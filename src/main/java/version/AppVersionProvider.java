/*
 * Reads the installed app's version name from the package manager; the shorter methods return the
 * same value.
 */
package version;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version name. */
public final class AppVersionProvider {
    private AppVersionProvider() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string when the package is not found.
            return "";
        }
    }

    /**
     * Both of these return exactly what getVersionName returns.
     */
    public static String getVersion(Context context) { return getVersionName(context); }
    public static String get(Context context) { return getVersionName(context); }
}
