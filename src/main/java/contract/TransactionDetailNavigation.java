package contract;

/** Navigation out of the crypto transaction detail screen. */
public interface TransactionDetailNavigation {
    void openTradeHome();

    void onCloseClicked();
}
