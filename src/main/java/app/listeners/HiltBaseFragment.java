/*
 * Hilt injection plumbing for a P2P screen fragment. Both onAttach overloads build a lazily
 * created context wrapper and then run injection, which happens at most once per instance.
 * getContext and the layout inflater hand out wrapped contexts, so views and lookups go through
 * this fragment's component. The wrapper is built once and reused, so the fragment must stay
 * attached to the same activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.p2p.screens.P2PBaseScreen;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment extends P2PBaseScreen
{
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Read together with the wrapper on first creation. When it is true, getContext returns the
     * wrapper even after the host context is gone.
     */
    public boolean getContextFixDisabled;
    /**
     * Guards inject so injection runs only on the first attach; nothing resets it.
     */
    public boolean componentInit;

    public HiltBaseFragment()
    {
        this.componentInit = false;
    }

    private void initContextWrapper()
    {
        if (contextWrapper == null)
        {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        boolean flag;
        // A repeat attach is accepted only for the activity the existing wrapper was built on. A
        // different activity fails the state check and throws.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Preconditions.checkState(flag, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final Context getContext()
    {
        // With no host context, null is returned unless the fix flag is disabled. Otherwise the
        // cached wrapper is returned, or built first if it does not exist yet.
        if (super.getContext() == null && !getContextFixDisabled)
        {
            return null;
        } else
        {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Each inflater request wraps the inflater itself rather than reusing the cached wrapper,
        // so inflated views resolve through a wrapper tied to this fragment.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void inject()
    {
        if (!componentInit)
        {
            componentInit = true;
            ((P2PErrorFragmentInjector) generatedComponent()).injectP2PErrorFragment((P2PErrorFragment) this);
        }
    }

    /** The back key for this screen; true when it was consumed here. */
    public boolean onBackPressed() {
        return false;
    }
}
