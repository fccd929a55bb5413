package app.ui.callbacks;

import android.content.Context;

import com.banking.home.controllers.Hilt_HomePageController;

import d.b_2;

/**
 * Forwards the callback to the controller's inject(); the context argument is not used.
 */
public final class HomePageCallback implements b_2 {
    public final Hilt_HomePageController controller;

    public HomePageCallback(Hilt_HomePageController controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Context context) {
        this.controller.inject();
    }
}
