package app.crypto.dashboard;

import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand;

/**
 * Receives the actions of the crypto trade dashboard view: buy (opens the account's buy page),
 * sell (the account's sell modal), the price info dialog and the price history period.
 */
public interface DashboardViewListener {
    void openAccount();

    void openAccountSettings();

    void showPriceInfoDialog();

    void fetchHistoricalData();

    void onLookbackSelected(GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum lookback);

    default void onBuyClicked() {
        openAccount();
    }

    default void onSellClicked() {
        openAccountSettings();
    }

    default void onPriceInfoClicked() {
        showPriceInfoDialog();
    }

    /** "More" under the price history reloads it for the chosen period. */
    default void onHistoryMoreClicked() {
        fetchHistoricalData();
    }

    default void onPrimaryActionClicked() {
        onBuyClicked();
    }

    default void onSecondaryActionClicked() {
        onSellClicked();
    }

    default void onTradeRequested() {
        onBuyClicked();
    }

    default void onButtonClicked() {
        onPriceInfoClicked();
    }
}
