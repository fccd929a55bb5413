/*
 * The four entry points that start trade data loads; TradeConfigsPresenter implements them.
 */
package trade.config;

public interface TradeConfigsSource {
    void loadNydigFeatureConfig();

    void loadTradeWidgetConfigs();

    void loadUserTradeConfigs();

    void getCryptoCurrencyUser();
}
