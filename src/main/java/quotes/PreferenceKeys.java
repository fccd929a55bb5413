package quotes;

import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;

import app.amount.TradeConfirmTimer;

/** Starts the countdown of a trade quote: one tick a second for the quote's time to live. */
public class PreferenceKeys extends ed.PreferenceKeys {

    public final TradeConfirmTimer timer;

    public PreferenceKeys(int timeToLiveSeconds, CryptoTradeConfirmController controller) {
        timer = new TradeConfirmTimer(controller, this, timeToLiveSeconds * 1000L, 1000L);
        timer.start();
    }
}
