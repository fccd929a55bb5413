/*
 * Base fragment that gives its subclasses a Hilt fragment context and runs member injection once.
 * Both onAttach overloads create the wrapped context lazily and then call inject, whose flag
 * limits injection to a single run. getContext and onGetLayoutInflater hand out the wrapper, so
 * lookups and inflated views see that context.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.activities.fragment.P2PFragment;

import app.bridge.util.SecurityHelper;
import app.p2p.screens.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseP2PFragment
        extends BaseFragment {

    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean getContextFixDisabled;
    public boolean injectionDone = false;

    @Override
    public final Context getContext() {
        // Before attachment, and while the get-context fix is not disabled, this returns null
        // instead of a wrapper.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        // Fails if the fragment is attached again to a different activity than the one its cached
        // wrapper was built for.
        SecurityHelper.checkCondition(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    private void initContextWrapper() {
        // The wrapper and the fix flag are computed once, from the context present at the first
        // call.
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context makes views inflated by this fragment use
        // the Hilt context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void inject() {
        if (!injectionDone) {
            injectionDone = true;
            ((P2PFragmentCallback) generatedComponent()).injectP2PFragment((P2PFragment) this);
        }
    }
}
