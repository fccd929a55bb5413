package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Registered by LoginInjector; each call forwards to its inject(), which runs only once.
 */
public final class LoginContextListener implements b_2 {
    public final LoginInjector controller;

    public LoginContextListener(LoginInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
