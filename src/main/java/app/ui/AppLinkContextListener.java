package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Registered by AppLinkInjector; each call forwards to its inject(), which runs only once.
 */
public final class AppLinkContextListener implements b_2 {
    public final AppLinkInjector controller;

    public AppLinkContextListener(AppLinkInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
