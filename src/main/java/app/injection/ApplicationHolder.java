package app.injection;

/**
 * Carries the singleton component. SingletonCImpl.retainedComponentBuilder() returns a new holder on every call.
 */
public final class ApplicationHolder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonComponent;
    public ApplicationHolder(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    /** The saved-state holder of the retained component being built. */
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public ApplicationHolder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
        this.savedStateHandleHolder = holder;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityRetainedComponent build() {
        return new ActivityRetainedCImpl(singletonComponent);
    }
}
