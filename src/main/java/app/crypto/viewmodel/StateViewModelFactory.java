/*
 * Supplies view models to a ViewModelProvider. create returns a new TransactionsStateViewModel
 * whenever the requested class can hold one, and throws for every other class.
 */
package app.crypto.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.crypto.state.TransactionsStateViewModel;

/** Creates the state view models of the crypto screens; the kind picks which one. */
public class StateViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;

    public StateViewModelFactory(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel.class itself yields a
        // TransactionsStateViewModel.
        if (modelClass.isAssignableFrom(TransactionsStateViewModel.class)) {
            return (T) new TransactionsStateViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
    }
}
