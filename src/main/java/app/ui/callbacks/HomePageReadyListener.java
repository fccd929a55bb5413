/*
 * Single-method callback that hands a HomePageController to its implementer.
 */
package app.ui.callbacks;

import com.banking.home.controllers.HomePageController;

public interface HomePageReadyListener {
    void onControllerReady(HomePageController controller);
}
