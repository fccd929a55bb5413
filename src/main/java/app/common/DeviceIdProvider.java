package app.common;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Identifiers of this device and app installation sent with requests. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** A stable id derived from the device's ANDROID_ID. */
    public static String getDeviceId() {
        Context context = PreferenceStore.appContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The offering (installation) id: created once and kept in the preferences. */
    public static synchronized String getOfferingId() {
        String id = PreferenceStore.getString("offering_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.putString("offering_id", id);
        }
        return id;
    }

    /** The application id (package name). */
    public static String getAppId() { return PreferenceStore.appContext().getPackageName(); }
}
