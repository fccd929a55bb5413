package app.util;

import app.bridge.util.SecurityHelper;

/** Names the per-user settings: the hashed device id, as the preferences file of this device's user. */
public final class ProfileHelper {

    private ProfileHelper() {
    }

    public static String getUserKey() {
        return SecurityHelper.getHashedDeviceId();
    }
}
