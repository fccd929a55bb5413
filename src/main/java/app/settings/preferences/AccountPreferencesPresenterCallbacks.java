/*
 * Hands an account preferences controller to a presenter.
 */
package app.settings.preferences;

import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

public interface AccountPreferencesPresenterCallbacks {

    void attachController(AccountPreferencesController controller);
}
