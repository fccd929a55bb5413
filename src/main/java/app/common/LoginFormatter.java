package app.common;

import java.util.Locale;

/** Normalizes a typed login id (trimmed, lower case) so one user always gives the same id. */
public final class LoginFormatter {

    private LoginFormatter() {
    }

    public static String format(String login) {
        return login == null ? null : login.trim().toLowerCase(Locale.US);
    }
}
