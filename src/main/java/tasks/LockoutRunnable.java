/*
 * Ends a step-up lockout for the StepUpAuthenticationFragment given as target. It sets the
 * fragment's login intent with the too_many_attempts extra, logs out only while a session is
 * active, and then restarts the app in every case.
 */
package tasks;

import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;

import app.p2p.screens.BaseFragment;

/** After a step-up lockout, logs the user out to the login screen with the too-many-attempts notice. */
public final class LockoutRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public LockoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // target must be a StepUpAuthenticationFragment, or the cast throws ClassCastException.
        StepUpAuthenticationFragment fragment = (StepUpAuthenticationFragment) target;
        fragment.loginIntent = new Intent(fragment.context, LoginActivity.class);
        fragment.loginIntent.putExtra("too_many_attempts", true);
        if (BaseFragment.isSessionActive()) {
            fragment.logoutToLogin(true, false);
        }
        fragment.restartApp();
    }
}
