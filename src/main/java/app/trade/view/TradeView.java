package app.trade.view;

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;

/** A trade view that shows the crypto user and its trading limits. */
public interface TradeView {
    void refresh();

    void stop();

    void showTradeConfigs(UserTradeConfigsResponse response);

    void showCryptoUser(CryptoCurrencyUserResponse response);

    /** The user's trade configuration itself; views that only show the outcome ignore it. */
    default void showTradeConfigs(UserTradeConfigsModel model) {
    }

    /** The user has no checking account to trade with. */
    default void showNoAccounts() {
    }

    /** Setup is done. */
    default void onReady() {
    }
}
