/*
 * Listener that calls inject on the given controller when the context-aware component reports its
 * context is available; the controller is fixed at construction.
 */
package app.ui.callbacks;

import android.content.Context;

import com.banking.home.controllers.Hilt_HomePageController;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HomePageCallback implements OnContextAvailableListener {
    public final Hilt_HomePageController controller;

    public HomePageCallback(Hilt_HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.controller.inject();
    }
}
