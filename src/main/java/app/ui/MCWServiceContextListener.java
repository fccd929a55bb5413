/*
 * Registered by MCWServiceInjector's constructor; every context-available notification calls the
 * controller's inject(), and that method's injected flag turns all calls after the first into
 * no-ops.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MCWServiceContextListener implements OnContextAvailableListener {
    public final MCWServiceInjector controller;

    public MCWServiceContextListener(MCWServiceInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
