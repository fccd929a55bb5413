package app.injection;

/**
 * Holds the singleton and retained components side by side; both references are fixed at
 * construction.
 */
public final class ComponentPair {
    public final ActivityRetainedCImpl activityRetainedComponent;
    public final SingletonCImpl singletonComponent;
    public ComponentPair(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
