package app.trade.view;

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;

/** A trade view that shows the crypto user and its trading limits. */
public interface TradeView {
    void refresh();

    void stop();

    void showTradeConfigs(UserTradeConfigsResponse response);

    void showCryptoUser(CryptoCurrencyUserResponse response);
}
