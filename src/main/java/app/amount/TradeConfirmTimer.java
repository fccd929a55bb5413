package app.amount;

import android.os.CountDownTimer;

import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;

import ed.PreferenceKeys;

/**
 * Simple class that wraps a countdown timer and communicates its ticks and finished events to
 * the given ViewController.
 */
public final class TradeConfirmTimer extends CountDownTimer {

    /**
     * Stored as a TimerCallback, so CryptoTradeConfirmController must implement that interface.
     */
    public final TimerCallback controller;
    public final PreferenceKeys owner;

    public TradeConfirmTimer(
            CryptoTradeConfirmController controller,
            PreferenceKeys owner,
            long millisInFuture,
            long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
        this.owner = owner;
    }

    public void onFinish() {
        this.controller.onTimerFinished();
    }


    public void onTick(long millisUntilFinished) {
        // Throws NullPointerException on every tick if owner is null.
        this.owner.getClass();

        // Integer division rounds down. For example, 4999 ms is reported as 4 seconds.
        this.controller.onTimerTick(millisUntilFinished / 1000);
    }

}
