/*
 * Registers, in its constructor, a listener that calls inject() once a context is available.
 * inject() sets injected first and then passes this, cast to PushNotificationLandingActivity, to
 * the generated component, so later calls return without injecting again.
 */
package app.ui;

import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class PushNotificationLandingActivityBase extends IFSActivityController {

    public boolean injected = false;

    public PushNotificationLandingActivityBase() {
        addOnContextAvailableListener(new PushNotificationContextListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((PushNotificationLandingComponent) generatedComponent()).injectPushNotificationLandingActivity((PushNotificationLandingActivity) this);
        }
    }
}
