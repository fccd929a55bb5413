package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Registered by MCWQRSetupInjector; each call forwards to its inject(), which runs only once.
 */
public final class MCWQRSetupContextListener implements b_2 {
    public final MCWQRSetupInjector controller;

    public MCWQRSetupContextListener(MCWQRSetupInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
