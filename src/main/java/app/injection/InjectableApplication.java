/*
 * Base application class that gets its singleton component from Hilt's
 * ApplicationComponentManager, which builds it from the supplier below, and runs that component's
 * application injection from onCreate.
 */
package app.injection;

import android.app.Application;

import com.banking.IFSApplication;

import app.component.ComponentOwner;
import app.modules.ApplicationModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

public abstract class InjectableApplication extends Application implements ComponentOwner {
    public boolean injected = false;

    @Override
    public void onCreate() {
        if (!injected) {
            // Inject once, before the framework's onCreate runs.
            injected = true;
            // The first cast holds because the supplier builds a SingletonCImpl, which implements
            // ApplicationComponent through SingletonComponentBase. The second cast requires the
            // concrete application to be an IFSApplication, otherwise it throws
            // ClassCastException.
            ApplicationComponent component = (ApplicationComponent) generatedComponent();
            IFSApplication application = (IFSApplication) this;
            component.injectApplication();
        }
        super.onCreate();
    }

    public final ApplicationComponentManager componentManager =
        new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new SingletonCImpl(new ApplicationModule());
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }
}
