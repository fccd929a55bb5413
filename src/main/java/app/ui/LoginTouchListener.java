/*
 * Holds back the login screen's quick-balance gesture while the user scrolls the login form. Any
 * move or scroll event over content taller than the scroll view sets the activity's
 * quickBalanceDisabled flag. Lifting or cancelling the touch schedules it to be cleared 300 ms
 * later, and the shared AtomicBoolean marks that a clearing runnable is waiting on the handler.
 */
package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.activities.LoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginTouchListener implements View.OnTouchListener {

    public final LoginActivity activity;

    public final View contentView;

    /**
     * True while a delayed re-enable runnable is queued; used to decide whether that runnable must
     * be cancelled.
     */
    public final AtomicBoolean pending;

    public final Handler handler;

    public LoginTouchListener(LoginActivity loginActivity, View view, AtomicBoolean atomicBoolean, Handler handler) {
        this.activity = loginActivity;
        this.contentView = view;
        this.pending = atomicBoolean;
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LoginActivity loginActivity = this.activity;
        View content = this.contentView;
        AtomicBoolean atomicBoolean = this.pending;
        Handler handler = this.handler;
        int i = LoginActivity.initialPosition;
        loginActivity.getClass();
        int action = motionEvent.getAction();
        // 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL; 2 and 8 below are ACTION_MOVE and
        // ACTION_SCROLL.
        if (action == 1 || action == 3) {
            handler.postDelayed(() -> { loginActivity.quickBalanceDisabled = false; atomicBoolean.set(false); }, 300L);
            atomicBoolean.set(true);
        } else if (action == 2 || action == 8) {
            // Only a scroll view shorter than its content can actually scroll; otherwise the
            // listener removes itself and stops handling touches.
            if (loginActivity.scrollView.getHeight() < content.getHeight()) {
                if (atomicBoolean.get()) {
                    atomicBoolean.set(false);
                    // A move during the 300 ms window cancels the pending re-enable. Passing null
                    // removes every callback and message on this handler, not just that runnable.
                    handler.removeCallbacksAndMessages(null);
                }
                loginActivity.quickBalanceDisabled = true;
            } else {
                loginActivity.scrollView.setOnTouchListener(null);
            }
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
