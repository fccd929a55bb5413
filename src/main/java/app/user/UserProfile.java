package app.user;

import app.bridge.util.SecurityHelper;

/** Names of the per-user stores kept on the device. */
public final class UserProfile {
    private UserProfile() {
    }

    /** The preferences file of this device's user: named after the hashed device id. */
    public static String getPreferenceName() {
        return SecurityHelper.getHashedDeviceId();
    }
}
