/*
 * Wraps the fragment's context through Hilt's FragmentComponentManager and injects its
 * dependencies once per instance. Each onAttach builds the context wrapper if needed and then
 * calls inject. getContext and onGetLayoutInflater hand out that wrapper, so callers and inflated
 * views see the component context. The injected flag ensures repeated attach calls inject only
 * once.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.bridge.util.SecurityHelper;
import app.p2p.screens.IntentHistoryActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import app.hilt.GetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltBaseLoginFragment extends IntentHistoryActivity {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injected;

    public HiltBaseLoginFragment() {
        this.injected = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reattaching to a different activity, because the wrapper already built keeps the
        // first activity's context.
        SecurityHelper.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.inject();
    }

    private void initContextWrapper() {
        // The wrapper is built only once; later attaches and getContext calls reuse it.
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            this.contextReady = GetContextFix.isDisabled(super.getContext());
        }

    }

    @Override
    public final Context getContext() {
        // Before attach, when there is no base context and contextReady is unset, this returns
        // null instead of wrapping a null context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        } else {
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapper, so views inflated through it get the fragment's
        // component context.
        return baseInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    @Override
    public final void inject() {
        // Both onAttach overloads can run for a single attach, and this flag keeps injection to
        // one call. The cast requires the instance to be a BaseLoginFragment.
        if (!this.injected) {
            this.injected = true;
            ((BaseLoginFragmentInjector) generatedComponent()).injectFragment((BaseLoginFragment) this);
        }

    }
}
