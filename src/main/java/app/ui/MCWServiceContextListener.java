package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Registered by MCWServiceInjector; each call forwards to its inject(), which runs only once.
 */
public final class MCWServiceContextListener implements b_2 {
    public final MCWServiceInjector controller;

    public MCWServiceContextListener(MCWServiceInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
