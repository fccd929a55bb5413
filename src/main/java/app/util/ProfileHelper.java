package app.util;

import session.SessionManager;

/** Identifies the signed-in user for per-user settings. */
public final class ProfileHelper {

    private ProfileHelper() {
    }

    public static String getUserKey() {
        SessionManager session = SessionManager.getInstance();
        return session.userId != null ? session.userId : session.customerId;
    }
}
