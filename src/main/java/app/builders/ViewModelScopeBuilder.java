/*
 * Supplies the view model map source for the view model scope; the singleton and activity-retained
 * components are only held as public fields.
 */
package app.builders;

import app.injection.ActivityRetainedCImpl;
import app.injection.SingletonCImpl;
import app.injection.ViewModelMapModule;
import app.viewmodel.ViewModelMaps;

/** Builds the view model component under the singleton and activity-retained components. */
public final class ViewModelScopeBuilder {
    public final SingletonCImpl singletonComponent;
    public final ActivityRetainedCImpl activityRetainedComponent;

    public ViewModelScopeBuilder(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Each call returns a new ViewModelMapModule and reads neither stored component.
     */
    public ViewModelMaps.Source build() { return new ViewModelMapModule(); }
}
