/*
 * Creates view models for a ViewModelProvider, with kind choosing the one class it can build: 0
 * gives a HomePageStateManager and any other kind a CryptoBuyStateManager.
 */
package app.ui.callbacks;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.banking.home.controllers.HomePageStateManager;
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManager;

import kotlin.jvm.internal.Intrinsics;

public final class StateManagerFactory implements ViewModelProvider.Factory {
    public final int kind;

    public StateManagerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts the exact class or any supertype, such as ViewModel itself; a
        // subclass or unrelated class throws IllegalArgumentException.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                if (cls.isAssignableFrom(HomePageStateManager.class)) {
                    return new HomePageStateManager();
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            default:
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                if (cls.isAssignableFrom(CryptoBuyStateManager.class)) {
                    return new CryptoBuyStateManager();
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
