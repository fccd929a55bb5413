/*
 * Fragment base that injects itself on attach and hands out a context wrapper built around its
 * host context. Both onAttach variants create the wrapper once through ensureContext and then call
 * inject, which injects at most once through the lazily created component. getContext and
 * onGetLayoutInflater both return wrapped contexts tied to this fragment instead of the raw host
 * context.
 */
package app.p2p.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.bridge.util.SecurityHelper;
import app.bridge.util.ServiceLocator;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import components.GeneratedComponentHolder;

import contextfix.ContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import java.util.Objects;

import viewmodel.DelegatingViewModelFactory;
import viewmodel.FactoryConfig;
import viewmodel.FragmentFactoryEntryPoint;

public abstract class InjectableFragment extends BaseBankingFragment implements GeneratedComponentHolder {
    /**
     * Created on first attach and reused afterwards; getContext returns it instead of the host
     * context.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Read from ContextFix when the wrapper is created; when true, getContext keeps returning the
     * wrapper even after the host context is gone.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second attach does not inject again and a failed injection is not
     * retried.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach must come from the same activity the existing wrapper was built on; a first
        // attach, with no wrapper yet, always passes.
        boolean sameContext = true;
        if (this.contextWrapper != null) {
            if (FragmentComponentManager.findActivity(this.contextWrapper) != activity) {
                sameContext = false;
            }
        }
        SecurityHelper.checkCondition(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    @Override
    public Context getContext() {
        // With no host context, this returns null unless the fix is disabled, in which case the
        // wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContext();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        FactoryConfig config = ((FragmentFactoryEntryPoint) ServiceLocator.getEntryPoint(FragmentFactoryEntryPoint.class, this)).getFactoryConfig();
        getArguments();
        return new DelegatingViewModelFactory(config.keys, Objects.requireNonNull(defaultViewModelProviderFactory), config.componentBuilder);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking ensures that only one component manager is created, even if first
        // calls race.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater onto a wrapper for this fragment, so views it inflates get that
        // wrapper as their context.
        return onGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void ensureContext() {
        // Only the first call builds the wrapper and reads the ContextFix flag; later calls,
        // including those made by getContext, do nothing.
        if (this.contextWrapper == null) {
            this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ContextFix.isDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((BaseFragment) this);
        }
    }
}
