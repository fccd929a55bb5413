package app.injection;

/**
 * Fragment component that carries forward the activity + singleton references.
 */
public final class FragmentComponent {
    /**
     * Built by ActivityInjector.x(); it exposes the same singleton instance that the activity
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
}
