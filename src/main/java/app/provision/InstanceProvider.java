package app.provision;

import javax.inject.Provider;

/** Supplies an instance of T (a Dagger provider). */
public interface InstanceProvider<T> extends Provider<T> {
    @Override
    T get();
}
