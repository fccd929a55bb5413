/*
 * Registers, in its constructor, a listener that calls inject() once a context is available.
 * inject() sets injected first and then passes this, cast to PostLoginConditionsActivity, to the
 * generated component, so later calls return without injecting again.
 */
package app.ui;

import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class PostLoginConditionsActivityBase extends IFSActivityController {

    public boolean injected = false;

    public PostLoginConditionsActivityBase() {
        addOnContextAvailableListener(new PostLoginConditionsContextListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((PostLoginConditionsComponent) generatedComponent()).injectPostLoginConditionsActivity((PostLoginConditionsActivity) this);
        }
    }
}
