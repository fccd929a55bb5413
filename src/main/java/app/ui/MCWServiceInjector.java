/*
 * Activity base whose constructor registers an MCWServiceContextListener; inject() runs once,
 * setting injected first, then passing this, cast to MCWServiceActivity, to the
 * MCWServiceComponent from generatedComponent().
 */
package app.ui;

import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWServiceInjector extends IFSActivityController {
    public boolean injected = false;

    public MCWServiceInjector() {
        addOnContextAvailableListener(new MCWServiceContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((MCWServiceComponent)generatedComponent()).injectMCWServiceActivity((MCWServiceActivity)this);
        }
    }
}
