/*
 * Supplies view models to a ViewModelProvider, building a new AccountsStateManager on each call
 * and rejecting every other requested class.
 */
package app.accounts.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.banking.accounts.controllers.AccountsStateManager;

public final class AccountsStateManagerFactory implements ViewModelProvider.Factory {
    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // This is true when the requested class is AccountsStateManager itself or one of its
        // supertypes.
        if (modelClass.isAssignableFrom(AccountsStateManager.class)) {
            return (T) new AccountsStateManager();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
