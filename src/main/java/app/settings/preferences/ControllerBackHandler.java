/*
 * Runs the controller's inject method once its context becomes available; the context passed in is
 * not used.
 */
package app.settings.preferences;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.banking.settings.accountpreferences.controllers.Hilt_AccountPreferencesController;

/**
 * {@link OnContextAvailableListener} that injects the controller once its context is available.
 */
public final class ControllerBackHandler implements OnContextAvailableListener {

    public final Hilt_AccountPreferencesController controller;

    public ControllerBackHandler(Hilt_AccountPreferencesController controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context it) {
        // Injection waits for this callback, so injected members are not set before the context is
        // available.
        controller.inject();
    }
}
