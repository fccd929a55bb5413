package app.config;

import app.common.AppLaunchTimes;

/** Reads a stored FI setting, falling back to the default resource. */
public final class SettingsReader {
    private SettingsReader() {
    }

    public static String getValue(int defaultResId, String key) { return AppLaunchTimes.getValue(defaultResId, key); }
}
