/*
 * Adds lazy Hilt context wrapping and one-time member injection to a fragment in the account-offer
 * hierarchy. Both onAttach overloads build the shared context wrapper if it is missing and then
 * run inject, so injection happens during attachment. getContext and onGetLayoutInflater hand out
 * the wrapper in place of the host context, so views inflated by the fragment see it.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;

import app.bridge.util.SecurityHelper;
import app.hilt.HiltContextUtils;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltPRListFragment extends AccountOfferFragment {

    /**
     * Read from the host context when the wrapper is first built, and used by getContext to decide
     * whether a missing host context still gets a wrapper.
     */
    public boolean hiltEnabled;
    /**
     * Latch that keeps inject from running the component's injection a second time.
     */
    public boolean injected = false;
    /**
     * Created once by ensureContextWrapper and reused after that; null until the first attach or
     * getContext call.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    /**
     * When a wrapper already exists, its activity is compared with the new one, and the result
     * goes to SecurityHelper.checkCondition with a message against retaining the fragment across
     * activities.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
        boolean sameActivity = true;
        if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
            sameActivity = false;
        }
        SecurityHelper.checkCondition(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * Only the first call does any work; later calls keep the same wrapper and the same
     * hiltEnabled value.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltEnabled = HiltContextUtils.isEnabled(super.getContext());
        }
    }

    /**
     * Returns null only when the host context is null and Hilt is not enabled; otherwise it builds
     * the wrapper on demand and returns it.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.hiltEnabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    /**
     * The inflater is cloned with a wrapper around the base inflater, so layouts inflated by this
     * fragment use the Hilt context.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * The flag is set before the injector call, so a second onAttach or a re-entrant call finds it
     * true and skips injection.
     */
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PRListCallback) generatedComponent()).injectPRListFragment((PRListFragment) this);
        }
    }
}
