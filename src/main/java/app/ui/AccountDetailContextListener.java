package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Registered by AccountDetailInjector2; each call forwards to its inject(), which runs only once.
 */
public final class AccountDetailContextListener implements b_2 {
    public final AccountDetailInjector2 controller;

    public AccountDetailContextListener(AccountDetailInjector2 controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
