/*
 * Activity base whose constructor registers an MCWQRSetupContextListener; inject() runs once,
 * setting injected first, then passing this, cast to MCWQRSetupActivity, to the
 * MCWQRSetupComponent from generatedComponent().
 */
package app.ui;

import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MCWQRSetupInjector extends IFSActivityController {
    public boolean injected = false;

    public MCWQRSetupInjector() {
        addOnContextAvailableListener(new MCWQRSetupContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((MCWQRSetupComponent)generatedComponent()).injectMCWQRSetupActivity((MCWQRSetupActivity)this);
        }
    }
}
