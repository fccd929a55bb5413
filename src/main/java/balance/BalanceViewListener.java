package balance;

/** Told when the crypto balance is tapped. */
public interface BalanceViewListener {
    void onBalanceClicked();

    /** Explains the balance (e.g. why trading is restricted) in a dialog. */
    void showInfoDialog(String title, String message, String buttonText);
}
