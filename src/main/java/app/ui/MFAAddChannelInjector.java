/*
 * Activity base whose constructor registers an MFAAddChannelContextListener; inject() runs only
 * once, setting injected first, then passing this, cast to MFAAddChannelActivity, to the
 * MFAAddChannelComponent from generatedComponent().
 */
package app.ui;

import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class MFAAddChannelInjector extends IFSActivityController {
    public boolean injected = false;

    public MFAAddChannelInjector() {
        addOnContextAvailableListener(new MFAAddChannelContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((MFAAddChannelComponent)generatedComponent()).injectMFAAddChannelActivity((MFAAddChannelActivity)this);
        }
    }
}
