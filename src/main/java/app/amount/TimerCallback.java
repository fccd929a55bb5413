package app.amount;

/**
 * Receives the finished and tick events of the trade confirmation countdown timer.
 */
public interface TimerCallback {

    /**
     * Called once when the countdown has run out.
     */
    void onTimerFinished();
    /**
     * Called by the [CountDownTimer]'s onTick() callback.
     *
     * @param secondsRemaining How much time remains, as reported by [CountDownTimer],
     * converted from ms to seconds.
     */
    void onTimerTick(long secondsRemaining);
}
