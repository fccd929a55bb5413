/*
 * Wires Hilt dependency injection into a check deposit screen. On either attach callback it wraps
 * the host context once in a fragment context wrapper and then injects. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views and lookups resolve through the fragment
 * component. The injected flag makes later attaches skip injection.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.bridge.util.SecurityHelper;
import app.hilt.ContextHelper;
import app.p2p.screens.RdcScreen;

import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class CheckDepositFragmentBase extends RdcScreen {

    /**
     * Set before the injection call, so a second onAttach never injects again.
     */
    public boolean injected = false;

    public ViewComponentManager.FragmentContextWrapper componentContext;

    public boolean contextReady;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes on the first attach, when no wrapper exists, or when re-attaching to
        // the same activity the existing wrapper belongs to; any other activity fails it.
        SecurityHelper.checkCondition(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    private void initContextWrapper() {
        if (componentContext == null) {
            Context context = super.getContext();
            // The wrapper is built only once; later attaches and getContext calls reuse it.
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextReady = ContextHelper.isHiltContext(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attachment the base context is null; null is returned instead of building a
        // wrapper around nothing, unless contextReady was recorded earlier.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapped context, so views it inflates see the fragment
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((CheckDepositCallback) generatedComponent()).injectCheckDepositConfirmationFragment((CheckDepositConfirmationFragment) this);
        }
    }
}
