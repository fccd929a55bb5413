/*
 * Context-available callback that calls inject() on the MfaConfirmBase it was built with, once per
 * notification; any once-only guard lives in that controller.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ControllerContextListener implements OnContextAvailableListener {
    public final MfaConfirmBase controller;

    public ControllerContextListener(MfaConfirmBase mfaConfirmBase) {
        this.controller = mfaConfirmBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
