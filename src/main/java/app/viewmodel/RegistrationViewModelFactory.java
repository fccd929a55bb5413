/*
 * Supplies the registration screen's state manager to the Android ViewModelProvider and rejects
 * any other requested class.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also matches ViewModel itself and any other supertype of the state
        // manager, so those requests also get a new state manager; a new instance is created on
        // each call.
        if (modelClass.isAssignableFrom(CryptoRegistrationStateManager.class)) {
            return (T) new CryptoRegistrationStateManager();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
