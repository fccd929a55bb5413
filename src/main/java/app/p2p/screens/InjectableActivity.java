/*
 * Activity base that injects itself once its Context is available and builds view model factories
 * from an entry point. The constructor registers a listener that calls inject. inject obtains the
 * component lazily through generatedComponent and injects the activity at most once.
 */
package app.p2p.screens;

import androidx.lifecycle.ViewModelProvider;

import app.bridge.util.ServiceLocator;

import com.banking.bankinglibrary.controller.BaseActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;

import components.GeneratedComponentHolder;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.util.Objects;

import viewmodel.ActivityFactoryEntryPoint;
import viewmodel.DelegatingViewModelFactory;
import viewmodel.FactoryConfig;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentHolder, app.contracts.ActivityReference {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManager;
    /**
     * Guards inject so repeated context callbacks inject only once; it is set before injecting, so
     * a failed injection is not retried.
     */
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The entry point's configuration supplies the keys and component builder, and the default
        // factory is wrapped. requireNonNull throws if the superclass returned no default factory.
        FactoryConfig config = ((ActivityFactoryEntryPoint) ServiceLocator.getEntryPoint(ActivityFactoryEntryPoint.class, this)).getFactoryConfig();
        if (getIntent() != null) {
            getIntent().getExtras();
        }
        return new DelegatingViewModelFactory(config.keys, Objects.requireNonNull(defaultViewModelProviderFactory), config.componentBuilder);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field and the lock together ensure that only one
        // component manager is created, even if first calls race.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ActivityInjector) generatedComponent()).inject((IFSActivityController) this);
        }
    }
}
