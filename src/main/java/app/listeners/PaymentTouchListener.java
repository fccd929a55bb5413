/*
 * On each touch event, triggers the view's click handling and then asks the check deposit fragment
 * to refresh its deposit button state.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that performs the click and updates the deposit button state.
 */

public final class PaymentTouchListener implements View.OnTouchListener {

    public final CheckDepositFragment fragment;

    public PaymentTouchListener(CheckDepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final int expectedCheckDepositType = CheckDepositFragment.requestId;
        CheckDepositFragment host = this.fragment;
        // performClick runs on every touch event passed in, such as down and up, not just once per
        // tap.
        view.performClick();
        host.updateDepositButtonState();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
