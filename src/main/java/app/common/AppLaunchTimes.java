package app.common;

import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The preference files the app keeps across launches: FI settings from the app settings response,
 * the unsecured configuration body, the secured (per device) values, and the launch data.
 */
public final class AppLaunchTimes {
    /** How long fetched settings stay fresh. */
    private static final long REFRESH_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    public static final LaunchTimer store = new LaunchTimer("appSettingsPreferences");
    public static final Map<String, String> pendingValues = new HashMap<>();
    public static final LaunchTimer unsecured = new LaunchTimer("unSecuredPreferences");
    public static final LaunchTimer secured = new LaunchTimer("securedPreferences");
    public static final LaunchTimer launchTimer = new LaunchTimer("launchPreferences");

    private AppLaunchTimes() {
    }

    /** Collects a setting to be written by the next settings store; null values are skipped. */
    public static synchronized void recordSetting(String key, Object value) {
        if (value != null) pendingValues.put(key, String.valueOf(value));
    }

    /** The stored setting, or the default resource's value (0 = none) when nothing is stored. */
    public static String getValue(int defaultResId, String key) {
        String value = store.getString(key);
        if (value == null && defaultResId != 0) {
            TypedValue typedValue = new TypedValue();
            PreferenceStore.appContext().getResources().getValue(defaultResId, typedValue, true);
            CharSequence text = typedValue.coerceToString();
            value = text == null ? null : text.toString();
        }
        return value;
    }

    public static String getConfigValue(int defaultResId, String key) { return getValue(defaultResId, key); }

    /** Whether the settings fetched at "lastTimeStamp" are older than the refresh interval. */
    public static boolean shouldRefresh() {
        return System.currentTimeMillis() - PreferenceStore.getLong("lastTimeStamp") > REFRESH_INTERVAL_MS;
    }

    public static boolean isDue() { return shouldRefresh(); }
}
