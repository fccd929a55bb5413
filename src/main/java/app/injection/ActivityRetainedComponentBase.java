/*
 * Groups the interfaces the retained component must implement, including Hilt's entry points for
 * building activity components and for reaching the retained lifecycle; it adds no members.
 */
package app.injection;

import app.component.InjectorComponent;
import app.retained.RetainedComponent;

public abstract class ActivityRetainedComponentBase implements RetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.android.components.ActivityRetainedComponent, InjectorComponent
{
}
