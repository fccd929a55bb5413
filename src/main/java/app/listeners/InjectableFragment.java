/*
 * Base fragment that gives Hilt a fragment-scoped context and injects its members once. Both
 * onAttach overloads call super, build the context wrapper if it is missing, then inject.
 * getContext and onGetLayoutInflater hand out that wrapper, so lookups and inflated views see the
 * fragment's component. The injected flag makes later attaches skip injection.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

import app.bridge.util.SecurityHelper;
import app.flags.ContextFlags;
import app.p2p.screens.BaseFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class InjectableFragment extends BaseFragment {
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  public boolean contextReady;

  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.initContextWrapper();
    this.inject();
  }

  @Override
  public final void onAttach(Activity context) {
    super.onAttach(context);
    // The Activity overload checks that a re-attach brings the same activity the existing wrapper
    // was built on, so a retained fragment attached to a new activity fails here.
    SecurityHelper.checkCondition(this.contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(this.contextWrapper) == context, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.initContextWrapper();
    this.inject();
  }

  private void initContextWrapper() {
    // The wrapper is built once and then kept, which is why a re-attach to a different activity is
    // rejected above.
    if (this.contextWrapper == null) {
      Context base = super.getContext();
      this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(base, this);
      this.contextReady = ContextFlags.isContextReady(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before attach, with no base context and contextReady false, this returns null rather than
    // building a wrapper around a null base.
    if (super.getContext() == null && !this.contextReady) {
      return null;
    }
    this.initContextWrapper();
    return this.contextWrapper;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned onto a fragment wrapper so views inflated with it get the
    // fragment-linked context.
    return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final void inject() {
    // The flag is set before the injection call, so a second onAttach does not inject twice.
    if (!this.injected) {
      this.injected = true;
      ((DispAttributionCallback) generatedComponent()).injectDispAttributionFragment((DispAttributionFragment) this);
    }
  }
}
