/*
 * Callback pair reporting whether loading the trade widget configuration succeeded or failed.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;

public interface TradeWidgetListener {
    void onTradeWidgetConfigurationSuccess();
    void onGetTradeWidgetConfigurationFailure(ErrorResponse response);
}
