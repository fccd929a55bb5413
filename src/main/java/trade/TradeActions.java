package trade;

/** Actions of the buy and sell screens. */
public interface TradeActions {
    void showAccountSelector();

    void startTransaction();

    /** Next on the buy screen starts the transaction. */
    default void onBuyClicked() {
        startTransaction();
    }

    /** The info icon of the from-account row opens the account selector. */
    default void onCloseClicked() {
        showAccountSelector();
    }
}
