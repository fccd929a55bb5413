/*
 * Builder that Hilt uses to create an activity component. It keeps the singleton and retained
 * components given to its constructor and records the activity passed to activity(). On each
 * build() it returns a new ActivityInjector over the two components.
 */
package app.injection;

public final class ComponentPair implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final ActivityRetainedCImpl activityRetainedComponent;
    public final SingletonCImpl singletonComponent;
    public ComponentPair(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /** The activity the component is built for. */
    public android.app.Activity activity;

    @Override
    public ComponentPair activity(android.app.Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityComponent build() {
        return new ActivityInjector(singletonComponent, activityRetainedComponent);
    }
}
