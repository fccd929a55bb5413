/*
 * Contract that InjectableActivity casts its generated component to in order to inject itself.
 */
package app.p2p.screens;

import com.banking.bankinglibrary.controller.IFSActivityController;

public interface ActivityInjector {
    void inject(IFSActivityController activityController);
}
