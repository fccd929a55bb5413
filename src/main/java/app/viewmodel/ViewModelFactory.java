/*
 * A ViewModelProvider.Factory that builds any requested class through its no-argument constructor,
 * even a private one, whatever kind value it holds.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Creates the state managers of the crypto screens through their no-argument constructors. */
public class ViewModelFactory implements ViewModelProvider.Factory {

    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing no-argument constructor or a constructor
            // that throws, becomes an IllegalArgumentException carrying the cause.
            throw new IllegalArgumentException("Cannot create " + modelClass.getName(), e);
        }
    }
}
