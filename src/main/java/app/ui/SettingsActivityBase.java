/*
 * Registers a context-available listener in its constructor that calls inject(). inject() sets
 * injected first, then hands this, cast to SettingsActivity, to the component as a
 * SettingsActivityInjector, so later calls do nothing.
 */
package app.ui;

import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class SettingsActivityBase extends IFSActivityController {

    public boolean injected = false;

    public SettingsActivityBase() {
        addOnContextAvailableListener(new SettingsContextListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject((SettingsActivity) this);
        }
    }
}
