/*
 * Registered by MCWQRSetupInjector's constructor; every context-available notification calls the
 * controller's inject(), and that method's injected flag turns all calls after the first into
 * no-ops.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MCWQRSetupContextListener implements OnContextAvailableListener {
    public final MCWQRSetupInjector controller;

    public MCWQRSetupContextListener(MCWQRSetupInjector controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
