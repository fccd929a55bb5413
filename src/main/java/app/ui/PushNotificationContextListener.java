/*
 * Context-available callback that asks its PushNotificationLandingActivityBase to run inject()
 * each time it fires; the activity's injected flag stops a second injection.
 */
package app.ui;

import android.content.Context;

import app.context.ContextAction;

public final class PushNotificationContextListener implements ContextAction {

    public final PushNotificationLandingActivityBase activity;

    public PushNotificationContextListener(PushNotificationLandingActivityBase pushNotificationLandingActivityBase) {
        this.activity = pushNotificationLandingActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
