package app.actionbar;

import com.banking.landingpage.controllers.LandingPageController;

/** Hilt entry point of the activity component. */
public interface ActionBarCallback {
    void injectLandingPageController(LandingPageController controller);
}
