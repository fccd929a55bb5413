package app.timeout;

/** Told when the session or the secure vault timed out. */
public interface SessionTimeoutHandler {
    void onTimeout(int reason);
}
