package app.common;

/** Reads a stored (hashed) login value. */
public final class Hashing {

    private Hashing() {
    }

    public static String readValue(String key) {
        return PreferenceStore.getString(key);
    }
}
