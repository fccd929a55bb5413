package app.crypto.dashboard;

/** Hilt entry point of the fragment component. */
public interface DashboardCallback {
    void injectStatementFragment(CryptoTradeDashboardFragment fragment);
}
