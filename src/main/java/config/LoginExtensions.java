package config;

import app.common.PreferenceStore;

/** The FI's extra content shown under the login form, for retail or business users. */
public final class LoginExtensions {

    private LoginExtensions() {
    }

    public static String getContent(boolean business) {
        return PreferenceStore.getString(business ? "LOGIN_EXTENSION_CONTENT_BUSINESS" : "LOGIN_EXTENSION_CONTENT");
    }
}
