package contract;

/** Navigation out of the crypto transaction detail screen. */
public interface TransactionDetailNavigation {
    void openTradeHome();

    void onCloseClicked();

    /** "Trade more bitcoin" goes back to trading. */
    default void onPrimaryActionClicked() {
        onCloseClicked();
    }

    /** "Go to accounts" leaves the crypto flow for the accounts home. */
    default void onSecondaryActionClicked() {
        openTradeHome();
    }
}
