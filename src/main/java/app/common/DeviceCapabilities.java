package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the device can do: screen class, telephony, camera, API level. */
public final class DeviceCapabilities {
    private static Boolean tablet;
    private static Boolean telephony;
    private static Boolean camera;

    private DeviceCapabilities() {
    }

    /** Reads the device features once; the getters call it when needed. */
    public static synchronized void initialize() {
        Context context = PreferenceStore.appContext();
        PackageManager pm = context.getPackageManager();
        tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        telephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        camera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isTablet() {
        if (tablet == null) initialize();
        return tablet;
    }

    public static boolean hasTelephony() {
        if (telephony == null) initialize();
        return telephony;
    }

    public static boolean canMakePhoneCalls() { return hasTelephony(); }
    public static boolean canPlaceCalls() { return hasTelephony(); }
    public static boolean canMakeCalls() { return hasTelephony(); }

    public static boolean hasCamera() {
        if (camera == null) initialize();
        return camera;
    }

    public static boolean hasLevel22() { return Build.VERSION.SDK_INT >= 22; }

    /** Restricted mode (no separate front/back capture rows) applies to devices without a camera. */
    public static boolean isRestrictedMode() { return !hasCamera(); }

    /** Tablets ask for the amount before the check images are captured. */
    public static boolean requiresAmountBeforeCapture() { return isTablet(); }
}
