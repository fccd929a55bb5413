/*
 * Activity base that injects once: its constructor registers a LoginContextListener, and inject()
 * flips the injected flag before casting this to LoginActivity for LoginComponent.
 */
package app.ui;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class LoginInjector extends IFSActivityController {
    public boolean injected = false;

    public LoginInjector() {
        addOnContextAvailableListener(new LoginContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((LoginComponent)generatedComponent()).injectLoginActivity((LoginActivity)this);
        }
    }
}
