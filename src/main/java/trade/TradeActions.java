package trade;

/** Actions of the buy and sell screens. */
public interface TradeActions {
    void showAccountSelector();

    void startTransaction();
}
