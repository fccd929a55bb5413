package app.injection;

import app.component.InjectorComponent;
import app.retained.RetainedComponent;

/**
 * Abstract; ActivityRetainedCImpl must supply every method that these interfaces declare.
 */
public abstract class ActivityRetainedComponentBase implements RetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, InjectorComponent
{
}
