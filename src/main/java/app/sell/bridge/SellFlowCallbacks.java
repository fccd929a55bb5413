/*
 * Callbacks for sell flow events: confirm, start, cancel, refresh, and delivery of the user's
 * trade configuration.
 */
package app.sell.bridge;

import com.banking.nydig.network.models.response.UserTradeConfigsModel;

public interface SellFlowCallbacks {
    void onSellConfirmed();
    void onSellStarted();
    void onSellCancelled();
    void onSellRefreshed();
    void onConfigsLoaded(UserTradeConfigsModel configsModel);
}
