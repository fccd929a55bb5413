package app.tasks;

import com.banking.bankinglibrary.R;

import app.listeners.LoginFragment;

/** Tells the user on the login screen that the service stopped the previous session. */
public final class ServiceStoppedRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public ServiceStoppedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoginFragment fragment = (LoginFragment) target;
        fragment.showErrorMessage(R.string.AlertMessage_Service_Stopped, R.string.AlertTitle_Sorry);
    }
}
