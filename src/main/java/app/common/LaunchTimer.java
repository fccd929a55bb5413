package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/** A named shared preferences file (per device, per user or per feature). */
public class LaunchTimer {
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;

    public LaunchTimer(String name) {
        preferences = PreferenceStore.appContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefs = preferences;
    }

    /** Whether a preferences file of that name was written. */
    public static boolean exists(String name) {
        File dir = new File(PreferenceStore.appContext().getFilesDir().getParentFile(), "shared_prefs");
        return new File(dir, name + ".xml").exists();
    }

    /** Whether the preferences file of that name exists in the given shared_prefs folder path. */
    public static boolean exists(String path, String name) {
        return new File(path + name + ".xml").exists();
    }

    public boolean contains(String key) { return preferences.contains(key); }

    public String getString(String key) { return preferences.getString(key, null); }

    public void putString(String key, String value) { preferences.edit().putString(key, value).apply(); }

    public void put(String key, String value) { putString(key, value); }

    /** Writes each value as a string. */
    public void writeAll(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) editor.putString(entry.getKey(), entry.getValue());
        editor.apply();
    }

    public boolean getBoolean(String key) { return preferences.getBoolean(key, false); }

    public boolean getBoolean(String key, boolean defaultValue) { return preferences.getBoolean(key, defaultValue); }

    public void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).apply(); }

    /** Marks the flag under the key as expired (set). */
    public void setExpired(String key) { putBoolean(key, true); }

    public void remove(String key) { preferences.edit().remove(key).apply(); }
}
