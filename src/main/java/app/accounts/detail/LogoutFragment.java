package app.accounts.detail;

/** Per-bridge holder created with each push destination bridge; it keeps no data of its own. */
public final class LogoutFragment {
    public LogoutFragment() {
    }
}
