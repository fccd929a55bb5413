/*
 * ViewModel factory that can build only AccountPreferencesStateManager and rejects any other
 * class.
 */
package app.settings.preferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateManager;

public final class AccountPreferencesViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom also matches a request for a supertype, so asking for ViewModel itself
        // still returns a new AccountPreferencesStateManager.
        if (cls.isAssignableFrom(AccountPreferencesStateManager.class)) {
            return (T) new AccountPreferencesStateManager();
        }
        // Any class that is neither AccountPreferencesStateManager nor one of its supertypes fails
        // here rather than returning null.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
