package app.injection;

/**
 * Fragment component that carries forward the activity + singleton references.
 */
public final class FragmentComponent implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    /**
     * Built by ActivityInjector.fragmentComponentBuilder(); it exposes the same singleton instance that the activity
     * component holds.
     */
    public final SingletonCImpl singletonComponent;
    public final ActivityInjector activityComponent;

    public FragmentComponent(SingletonCImpl singletonComponent,
                      ActivityRetainedCImpl activityRetainedComponent,
                      ActivityInjector activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    /** The fragment the component is built for. */
    public androidx.fragment.app.Fragment fragment;

    @Override
    public FragmentComponent fragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public dagger.hilt.android.components.FragmentComponent build() {
        return new FragmentInjector(singletonComponent, activityComponent);
    }
}
