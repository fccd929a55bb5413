package app.ui;

import android.content.Context;

import d.b_2;

/**
 * Each call forwards to the MfaConfirmBase controller's inject().
 */
public final class ControllerContextListener implements b_2 {
    public final MfaConfirmBase controller;

    public ControllerContextListener(MfaConfirmBase mfaConfirmBase) {
        this.controller = mfaConfirmBase;
    }

    @Override
    public final void a(Context context) {
        controller.inject();
    }
}
