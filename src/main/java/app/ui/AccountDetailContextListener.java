package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered by AccountDetailActivityBase; each call forwards to its inject(), which runs only once.
 */
public final class AccountDetailContextListener implements OnContextAvailableListener {
    public final AccountDetailActivityBase controller;

    public AccountDetailContextListener(AccountDetailActivityBase controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
