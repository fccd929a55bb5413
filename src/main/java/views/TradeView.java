package views;

import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse;

/** A trade view told whether the crypto configuration loaded. */
public interface TradeView {
    void showConfigurationSuccess();

    void showConfigurationFailure();

    void showTradeWidgetConfigs(TradeWidgetConfigsResponse response);
}
