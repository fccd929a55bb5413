/*
 * Abstract activity base that injects itself once: the constructor registers a context listener,
 * and inject() passes this activity, cast to AccountDetailActivity, to the generated component.
 */
package app.ui;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

public abstract class AccountDetailActivityBase extends IFSActivityController {
    public boolean injected = false;

    public AccountDetailActivityBase() {
        addOnContextAvailableListener(new AccountDetailContextListener(this));
    }

    @Override
    public final void inject(){
        if (!injected) {
            injected = true;
            ((AccountDetailInjector)generatedComponent()).inject((AccountDetailActivity)this);
        }
    }
}
