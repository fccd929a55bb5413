/*
 * Base for a Hilt-injected settings fragment. It wraps the fragment's context in a Hilt
 * FragmentContextWrapper and injects the fragment once on attach. Both onAttach overloads build
 * the wrapper lazily and call inject, and the injected flag keeps injection to a single call.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so views and callers see the Hilt
 * context.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.activities.fragment.SettingsFragment;

import app.bridge.util.StateChecks;
import app.p2p.screens.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import hiltsupport.ContextFixFlags;

public abstract class HiltInjectedFragment extends BaseFragment {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean hasContext;
    /**
     * Guards inject so that a second onAttach, whether the other overload or a reattach, does not
     * inject twice.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper already exists only after an earlier attach. checkState fails if that wrapper
        // belongs to a different activity than the one attaching now.
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        StateChecks.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
                + " retained.");
        initContextWrapper();
        inject();
    }

    /**
     * Runs only once per instance: after the first call, contextWrapper stays set and hasContext
     * keeps the value read at that time.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            // Stores the flag for the base context; getContext uses it to decide whether to return
            // null when the base context is gone.
            hasContext = ContextFixFlags.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no base context and the flag false, returns null instead of creating a wrapper
        // around a null context.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built on every call around the inflater's own context, so inflated
        // views resolve through the Hilt fragment context.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            // The flag is set before injection runs. The cast requires the concrete instance to be
            // a SettingsFragment, or it throws ClassCastException.
            injected = true;
            ((SettingsCallback) generatedComponent()).injectSettingsFragment((SettingsFragment) this);
        }
    }
}
