package common;

import app.common.PreferenceStore;

/** Reads the masked user ID saved for display on the login screen. */
public final class MaskHelper {

    private MaskHelper() {
    }

    public static String getMaskedText(String key) {
        return PreferenceStore.getString(key);
    }
}
