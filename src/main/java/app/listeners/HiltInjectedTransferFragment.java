/*
 * Base for a Hilt-injected transfer detail fragment. It wraps the fragment's context through
 * FragmentComponentManager and injects the fragment once when it attaches. Both onAttach overloads
 * create the wrapper lazily and call inject, which the injected flag limits to one run. getContext
 * and onGetLayoutInflater return wrapped contexts, so callers and inflated views use the Hilt
 * context.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import app.bridge.util.StateChecks;
import app.p2p.screens.BaseFragment;
import hiltsupport.ContextFixFlags;

public abstract class HiltInjectedTransferFragment extends BaseFragment {
    public ContextWrapper contextWrapper;
    public boolean hasContext;
    /**
     * Keeps inject to a single run even when both onAttach overloads, or a reattach, reach it.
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
        // Only a wrapper left from an earlier attach is checked. Attaching to a different activity
        // fails checkState instead of reusing that wrapper.
        ContextWrapper wrapper = contextWrapper;
        StateChecks.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
                + " retained.");
        initContextWrapper();
        inject();
    }

    /**
     * Lazily creates the wrapper once; later calls keep both the wrapper and the hasContext value
     * recorded at creation.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            hasContext = ContextFixFlags.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when the base context is null and the stored flag is false; otherwise
        // it returns the lazily created wrapper.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater in a new context wrapper, so the clone inflates views with
        // the Hilt fragment context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            // The flag is set before the component call. The concrete instance must be a
            // TransferDetailFragment for this cast to succeed.
            injected = true;
            ((TransferDetailCallback) generatedComponent()).injectTransferDetailFragment((TransferDetailFragment) this);
        }
    }
}
