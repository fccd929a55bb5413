/*
 * Memoizing provider with double-checked locking: the first get runs the wrapped provider under
 * the instance's lock and caches the result. Later calls read the volatile field without locking.
 */
package app.scoping;

import app.provision.InstanceProvider;

/** Wraps a provider so that it creates its instance once (Dagger's DoubleCheck). */
public final class Scoped<T> implements InstanceProvider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile InstanceProvider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private Scoped(InstanceProvider<T> provider) {
        this.provider = provider;
    }

    public static <T> InstanceProvider<T> memoize(InstanceProvider<T> provider) {
        // Returns an already memoizing provider as it is, so it is never wrapped twice.
        if (provider instanceof Scoped) return provider;
        return new Scoped<>(provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    // The provider is dropped once used. The sentinel, not null, marks "not
                    // created", so a null result is also cached.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
