package app.common;

import java.util.Locale;

import config.SecureStore;

/**
 * The login id the requests and vault names use: the encrypted user ID the screens keep, decrypted,
 * trimmed and in lower case, so one user always gives the same id.
 */
public final class LoginFormatter {

    private LoginFormatter() {
    }

    public static String format(String encryptedLogin) {
        String login = SecureStore.getUserIdToken(encryptedLogin);
        return login == null ? null : login.trim().toLowerCase(Locale.US);
    }
}
