/*
 * Context-available callback that, each time it fires, asks its MfaPollStatusInjectingActivity to
 * run inject(); the activity's injected flag turns repeat calls into no-ops.
 */
package app.ui;

import android.content.Context;

import app.context.ContextAction;

public final class MfaPollStatusContextListener implements ContextAction {

    public final MfaPollStatusInjectingActivity activity;

    public MfaPollStatusContextListener(MfaPollStatusInjectingActivity mfaPollStatusInjectingActivity) {
        this.activity = mfaPollStatusInjectingActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
