package app.sell.bridge;

/**
 * Events a trade widget host handles: dismiss, retry and widget ready.
 */
public interface TradeFlowCallbacks {
    void onDismiss();
    void onRetry();
    void onWidgetReady();
}
