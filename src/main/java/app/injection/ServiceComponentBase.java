/*
 * Joins the push service injector with Hilt's service component.
 */
package app.injection;

import app.component.InjectorComponent;
import app.push2.PushServiceInjector;

public abstract class ServiceComponentBase implements PushServiceInjector, dagger.hilt.android.components.ServiceComponent, InjectorComponent
{
}
