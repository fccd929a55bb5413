/*
 * Groups the application-level interfaces (application injection, service locator and its
 * callbacks, session provider, Nydig API access, feature-flag access) with Hilt's entry points for
 * building retained and service components; SingletonCImpl implements them.
 */
package app.injection;

import com.banking.nydig.network.NydigAPIInterface;
import app.component.InjectorComponent;
import app.flags.FeatureFlags;
import app.locator.ServiceLocator;
import app.locator.ServiceLocatorCallbacks;
import app.session.SessionProvider;

public abstract class SingletonComponentBase implements ApplicationComponent, ServiceLocator, ServiceLocatorCallbacks, SessionProvider, NydigAPIInterface, FeatureFlags.Access,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, InjectorComponent
{
}
