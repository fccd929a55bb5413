/*
 * Runnable whose kind picks one of three jobs on a single captured target. Kind 1 shows a fixed
 * error alert on a login fragment. Any other kind sends a step-up authentication screen back to
 * login when the session has expired or pre-login is pending.
 */
package app.tasks;

import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;

import app.listeners.LoginFragment;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

import kotlin.collections.EmptyList;

public final class StepUpRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public StepUpRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlQueryHost queryHost = (SqlQueryHost) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryHost, "this$0");
                queryHost.getClass();
                EmptyList transactionListeners = EmptyList.INSTANCE;
                throw null;
            case 1:
                LoginFragment loginFragment = (LoginFragment) this.target;
                String str = LoginFragment.encryptedUsername;
                // Shows error ER25108 under the Sorry title through the fragment's own error
                // display.
                loginFragment.showErrorMessage(R.string.ER25108, R.string.AlertTitle_Sorry);
                return;
            default:
                StepUpAuthenticationFragment stepUpAuthenticationFragment = (StepUpAuthenticationFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stepUpAuthenticationFragment, "this$0");
                // Either flag sends the user back: a login intent marked service_stopped is
                // prepared, an active session is logged out, and the app restarts. With neither
                // flag set, nothing happens.
                if (SessionManager.getInstance().sessionExpired || BaseLoginFragment.isPreLoginPending) {
                    stepUpAuthenticationFragment.loginIntent = new Intent(stepUpAuthenticationFragment.context, (Class<?>) LoginActivity.class);
                    stepUpAuthenticationFragment.loginIntent.putExtra("service_stopped", true);
                    // Logout runs only while a session is still active, but restartApp runs in
                    // both cases once the outer condition holds.
                    if (BaseFragment.isSessionActive()) {
                        stepUpAuthenticationFragment.logoutToLogin(true, true);
                    }
                    stepUpAuthenticationFragment.restartApp();
                    return;
                }
                return;
        }
    }
}
