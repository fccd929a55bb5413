package app.sell.bridge;

/**
 * Events a trade widget host handles: dismiss, retry, widget ready and changes of the amount.
 */
public interface TradeFlowCallbacks {
    void onDismiss();
    void onRetry();
    void onWidgetReady();

    /** The entered amount changed; nothing to do by default. */
    default void onAmountChanged(int amount) {
    }

    /** The amount input must go back to its initial value. */
    void resetAmountInput(int amount);

    /** The sell view's main button: continue with the entered amount. */
    default void onPrimaryActionClicked() {
        onRetry();
    }

    /** The sell view's account row: choose the checking account. */
    default void onSecondaryActionClicked() {
        onDismiss();
    }

    /** Sell everything held. */
    default void refresh() {
        onWidgetReady();
    }
}
