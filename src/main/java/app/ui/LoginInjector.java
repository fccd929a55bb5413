package app.ui;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class LoginInjector extends IFSActivityController {
    public boolean injected4 = false;

    public LoginInjector() {
        addOnContextAvailableListener(new LoginContextListener(this));
    }

    @Override
    public final void inject(){
        // The flag makes later calls no-ops. The cast requires this to be a LoginActivity.
        if (!injected4) {
            injected4 = true;
            ((LoginComponent)generatedComponent()).injectLoginActivity((LoginActivity)this);
        }
    }
}
