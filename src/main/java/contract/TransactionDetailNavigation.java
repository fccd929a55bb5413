package contract;

/** Navigation out of the crypto transaction detail screen. */
public interface TransactionDetailNavigation {
    void openTradeHome();

    void onCloseClicked();

    /** "Trade more bitcoin" goes back to the trade home. */
    default void onPrimaryActionClicked() {
        openTradeHome();
    }

    /** "Go to accounts" leaves the crypto flow. */
    default void onSecondaryActionClicked() {
        onCloseClicked();
    }
}
