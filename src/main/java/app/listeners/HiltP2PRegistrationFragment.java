/*
 * Base class for the P2P registration fragment that sets up Hilt. On attach it wraps its context
 * in a Hilt fragment context wrapper and injects dependencies. getContext and onGetLayoutInflater
 * hand out wrapped contexts, so views the fragment inflates can reach its component. The wrapper
 * is created lazily and at most once per instance. The Activity overload of onAttach also checks
 * that any reattach uses the same activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.bridge.util.SecurityHelper;
import app.p2p.screens.BaseFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltP2PRegistrationFragment extends BaseFragment {

    /**
     * Null until first needed, then kept for the life of the instance.
     */
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Taken from Hilt's getContext fix flag; when true, getContext keeps returning the wrapper
     * even after the base context is gone.
     */
    public boolean contextReady;
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.componentContext;
        // A retained fragment attached again to a different activity fails this check; the first
        // attach, with no wrapper yet, always passes.
        SecurityHelper.checkCondition(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    private void initComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            componentContext = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            // The flag is read from the base context only once, when the wrapper is created.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null while detached unless the flag is set. For example, after onDetach with the
        // fix disabled, the wrapper made earlier is still returned.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater around a newly made wrapper, unlike getContext, which
        // reuses a single one.
        return baseInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    // Injects the fragment's dependencies only once
    @Override
    public final void inject() {
        // The flag is set before the injector runs, so both onAttach overloads calling inject
        // still inject only once.
        if (!this.injected) {
            injected = true;
            ((P2PRegistrationInjector) generatedComponent()).injectP2PRegistration((P2PRegistrationFragment) this);
        }
    }
}
