/*
 * Registers, in its constructor, a listener that calls inject() once a context is available.
 * inject() sets injected before passing this, cast to MFAPollStatusActivity, to the generated
 * component, so later calls do nothing even if that call throws.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MfaPollStatusInjectingActivity extends IFSActivityController {
    public boolean injected = false;

    public MfaPollStatusInjectingActivity() {
        addOnContextAvailableListener(new MfaPollStatusContextListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((MFAPollStatusComponent) generatedComponent()).injectMFAPollStatusActivity((MFAPollStatusActivity) this);
        }
    }
}
