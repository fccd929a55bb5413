package balance;

/** Told when the crypto balance is tapped. */
public interface BalanceViewListener {
    void onBalanceClicked();
}
