/*
 * Builds the retained component that sits between the singleton component and the per-activity
 * components. It supplies RetainedState through a factory wrapped by Scoped.memoize. It also
 * creates Hilt's retained lifecycle on demand, with that lifecycle's clear callback wired to the
 * retained state. Finally it hands out ComponentPair builders that carry both components down to
 * ActivityInjector.
 */
package app.injection;

import app.lifecycle.RetainedState;
import app.provision.InstanceProvider;
import app.scoping.Scoped;
import app.viewmodel.RetainedStateImpl;

public final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    public final SingletonCImpl singletonComponent;
    public final ActivityRetainedCImpl activityRetainedComponent = this;
    public InstanceProvider<RetainedState> stateProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
        initialize();
    }

    private void initialize() {
        // ProviderFactory builds a new RetainedStateImpl on each get(), and the Scoped.memoize
        // wrapper sits between it and retainedState().
        this.stateProvider = Scoped.memoize(new ProviderFactory<RetainedState>());
    }

    @Override
    public RetainedState retainedState() {
        return stateProvider.get();
    }

    private dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl retainedLifecycle;

    /** Hilt's lifecycle of the retained component (the class Hilt clears); clearing it clears the retained state. */
    @Override
    public synchronized dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Because the method is synchronized, two threads asking at once cannot each create a
        // lifecycle, so only one on-cleared listener is ever registered.
        if (retainedLifecycle == null) {
            retainedLifecycle = new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
            // The cast relies on ProviderFactory creating only RetainedStateImpl objects.
            retainedLifecycle.addOnClearedListener(() -> ((RetainedStateImpl) stateProvider.get()).dispatchOnCleared());
        }
        return retainedLifecycle;
    }

    @Override
    public ComponentPair activityComponentBuilder() {
        return new ComponentPair(singletonComponent, activityRetainedComponent);
    }

    public static final class ProviderFactory<T> implements InstanceProvider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return (T) new RetainedStateImpl();
        }
    }
}
