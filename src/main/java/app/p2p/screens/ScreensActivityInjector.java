package app.p2p.screens;

import com.banking.bankinglibrary.controller.IFSActivityController;

/** Hilt entry point of the activity component. */
public interface ScreensActivityInjector {
    void inject(IFSActivityController controller);
}
