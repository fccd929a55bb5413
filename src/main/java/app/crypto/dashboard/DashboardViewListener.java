package app.crypto.dashboard;

/** Receives the actions of the crypto trade dashboard view. */
public interface DashboardViewListener {
    void onPrimaryActionClicked();

    void onSecondaryActionClicked();

    void onTradeRequested();
}
