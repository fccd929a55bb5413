/*
 * Activity base that injects once: the constructor registers an AppLinkContextListener, and
 * inject() sets the injected flag, then passes this, cast to AppLinkActivity, to
 * AppLinkActivityInjector.
 */
package app.ui;

import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AppLinkInjector extends IFSActivityController {
    public boolean injected = false;

    public AppLinkInjector() {
        addOnContextAvailableListener(new AppLinkContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((AppLinkActivityInjector)generatedComponent()).inject((AppLinkActivity)this);
        }
    }
}
