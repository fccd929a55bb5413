/*
 * Context-available callback for AppLinkInjector; each call forwards to the held controller's
 * inject(), which skips every call after the first.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class AppLinkContextListener implements OnContextAvailableListener {
    public final AppLinkInjector controller;

    public AppLinkContextListener(AppLinkInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
