package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered by AccountDetailInjector2; each call forwards to its inject(), which runs only once.
 */
public final class AccountDetailContextListener implements OnContextAvailableListener {
    public final AccountDetailInjector2 controller;

    public AccountDetailContextListener(AccountDetailInjector2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
