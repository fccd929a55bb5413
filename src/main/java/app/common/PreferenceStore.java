/*
 * Wraps the app's default shared preferences, opened lazily from the running application's context
 * and kept in one static field. Reads go through getAll, so each getter accepts whatever type was
 * stored and converts it or falls back to a default. Writes use apply, so they are visible in
 * memory at once. Many methods are plain aliases of a few core getters and setters; the int and
 * long setters take the value before the key.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The app's default shared preferences, read and written by key. */
public final class PreferenceStore {
    public static SharedPreferences preferences;

    /**
     * The first call opens the default file and later calls reuse it; a value assigned to the
     * public field from outside is used as is.
     */
    private static SharedPreferences prefs() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext());
        }
        return preferences;
    }

    /** The running application's context. */
    public static Context appContext() {
        try {
            // Asks the framework's ActivityThread for the current application by reflection, so no
            // context has to be passed in; a reflection failure becomes IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    public static boolean contains(String key) { return prefs().contains(key); }
    public static boolean containsKey(String key) { return contains(key); }
    public static boolean hasKey(String key) { return contains(key); }

    public static void remove(String key) { prefs().edit().remove(key).apply(); }
    public static void remove(Context context, String key) { remove(key); }

    public static String getString(String key) { return getString(key, null); }

    public static String getString(String key, String defaultValue) {
        // Any stored type is turned into text: a stored int 5 gives "5" and a boolean true gives
        // "true"; only a missing key gives the default.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getStringForKey(String key) { return getString(key); }
    public static String getStringWithDefault(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getStringOrDefault(String key, String defaultValue) { return getString(key, defaultValue); }
    public static String getValue(String key) { return getString(key); }

    public static Set<String> getStringSet(String key) {
        Object value = prefs().getAll().get(key);
        // A stored set is copied element by element into a new set; a single value becomes a
        // one-element set, and a missing key an empty one.
        if (value instanceof Set) {
            Set<String> set = new HashSet<>();
            for (Object o : (Set<?>) value) set.add(String.valueOf(o));
            return set;
        }
        return value == null ? Collections.<String>emptySet() : Collections.singleton(String.valueOf(value));
    }

    public static void putString(String key, String value) { prefs().edit().putString(key, value).apply(); }
    public static void put(String key, String value) { putString(key, value); }
    public static void saveString(String key, String value) { putString(key, value); }

    public static boolean getBoolean(String key) { return getBoolean(key, false); }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // A string value counts too: "true" in any letter case gives true, while "yes" gives false
        // rather than the default.
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return defaultValue;
    }

    public static boolean getBooleanOr(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
    public static boolean getBooleanWithDefault(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
    public static boolean getFlag(String key) { return getBoolean(key); }
    public static boolean checkFlag(String key) { return getBoolean(key); }
    public static boolean isFlagSet(String key) { return getBoolean(key); }

    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    public static void saveBoolean(String key, boolean value) { putBoolean(key, value); }
    public static void setFlag(String key, boolean value) { putBoolean(key, value); }

    public static int getInt(String key) {
        Object value = prefs().getAll().get(key);
        // Any stored number is narrowed, so a long is truncated to int; a string such as "5" is
        // not parsed and gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static void putInt(int value, String key) { prefs().edit().putInt(key, value).apply(); }
    public static void putValue(int value, String key) { putInt(value, key); }
    public static void store(int value, String key) { putInt(value, key); }
    public static void saveScreenState(int value, String key) { putInt(value, key); }
    public static void saveMenuState(int value, String key) { putInt(value, key); }

    public static int getIntWithDefault(int defaultValue, String key) {
        Object value = prefs().getAll().get(key);
        // Same as getInt, except that a missing or non-numeric value yields the caller's default
        // instead of 0.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static long getLong(String key) {
        Object value = prefs().getAll().get(key);
        // Stored ints widen to long; anything else, including a missing key, gives 0.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static void putLong(long value, String key) { prefs().edit().putLong(key, value).apply(); }
    public static void saveTimestamp(long value, String key) { putLong(value, key); }

}
