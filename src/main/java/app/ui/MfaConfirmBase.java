/*
 * Controller base for the MFA confirm-ID activity: it registers a context listener when
 * constructed and runs component injection at most once.
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MfaConfirmBase extends IFSActivityController {
    /**
     * Set on the first inject call.
     */
    public boolean confirmed = false;
    public MfaConfirmBase() {
        super();
        addOnContextAvailableListener(new ControllerContextListener(this));
    }
    // injects the activity only once
    @Override
    public final void inject() {
        // The flag is set before the injection call, so later calls return at once even if the
        // first injection threw.
        if (!confirmed) {
            confirmed = true;
            ((MFAConfirmIdComponent) generatedComponent())
                    .injectMFAConfirmIdActivity((MFAConfirmIdActivity) this);
        }
    }
}
