/*
 * Reports a device as rooted when its build tags contain "test-keys" or when any of a fixed list
 * of su or Superuser paths exists.
 */
package app.common;

import android.os.Build;

import java.io.File;

/** Detects rooted devices from su binaries and test-key builds. */
public final class RootDetector {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su",
            "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su"
    };

    private RootDetector() {
    }

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            // One existing path is enough; the search stops at the first match.
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
