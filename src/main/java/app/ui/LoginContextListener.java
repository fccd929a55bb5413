/*
 * Registered by LoginInjector's constructor; each context-available notification calls that
 * controller's inject(), whose injected flag makes repeat calls do nothing.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class LoginContextListener implements OnContextAvailableListener {
    public final LoginInjector controller;

    public LoginContextListener(LoginInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
