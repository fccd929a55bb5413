/*
 * A base fragment that wraps its context in a Hilt fragment context wrapper and runs member
 * injection once when attached. injectionMode picks the injection target: 0 injects through
 * ResultCallback as an AccountDetailsFragment, and any other value goes through FragmentInjector
 * as an SsoBrowserFragment. Apart from that, both modes run the same steps. The wrapper is created
 * lazily and cached in fragmentContextWrapper, which both onAttach overloads and getContext share.
 * The injected flag stops injection from running twice when both attach callbacks fire.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.bridge.util.SecurityHelper;
import app.hilt.GetContextFix;
import app.p2p.screens.BaseFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltFragmentBase extends BaseFragment {
	/**
	 * Fixed at construction; every overridden method switches on it.
	 */
	public final int injectionMode;
	public ViewComponentManager.FragmentContextWrapper fragmentContextWrapper;
	/**
	 * Set before injection, so it stays true even if the injection call throws.
	 */
	public boolean injected = false;
	/**
	 * Lets getContext keep returning the wrapper after the base context has become null.
	 */
	public boolean contextReady;

	public HiltFragmentBase(int value) {
		super();
		injectionMode = value;
	}

	private void initContextWrapper() {
		// Creates the wrapper only once; later attaches keep the first one, which is what the
		// Activity overload's findActivity check compares against.
		if (fragmentContextWrapper == null) {
			Context baseContext = super.getContext();
			fragmentContextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
			contextReady = GetContextFix.isDisabled(super.getContext());
		}
	}

	private void initContextWrapperAlt() {
		if (fragmentContextWrapper == null) {
			Context baseContext = super.getContext();
			fragmentContextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
			contextReady = GetContextFix.isDisabled(super.getContext());
		}
	}

	@Override
	public final void onAttach(Context context) {
		switch (injectionMode) {
		case 0:
			// The superclass attach runs first so that super.getContext() is available when the
			// wrapper is built from it.
			super.onAttach(context);
			initContextWrapper();
			inject();
			break;
		default:
			super.onAttach(context);
			initContextWrapperAlt();
			inject();
			break;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		switch (injectionMode) {
		case 0:
			super.onAttach(activity);
			boolean hilt = false;
			ViewComponentManager.FragmentContextWrapper contextWrapper = fragmentContextWrapper;
			// Passes when no wrapper exists yet or when FragmentComponentManager.findActivity of the wrapper is this activity.
			// Otherwise checkCondition gets false with the message below.
			if (contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity) {
				hilt = true;
			}
			SecurityHelper.checkCondition(hilt, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
			// Reached only after checkCondition, so a retained fragment attached to a new activity
			// is reported before the old wrapper is reused.
			initContextWrapper();
			inject();
			break;
		default:
			super.onAttach(activity);
			hilt = false;
			contextWrapper = fragmentContextWrapper;
			if (contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity) {
				hilt = true;
			}
			SecurityHelper.checkCondition(hilt, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
			initContextWrapperAlt();
			inject();
			break;
		}
	}

	@Override
	public final Context getContext() {
		ViewComponentManager.FragmentContextWrapper contextWrapper = null;
		switch (injectionMode) {
		case 0:
			// Before attach, with contextReady false, this returns null rather than an unwrapped
			// context.
			if (super.getContext() != null || contextReady) {
				initContextWrapper();
				contextWrapper = fragmentContextWrapper;
			}
			return contextWrapper;
		default:
			if (super.getContext() != null || contextReady) {
				initContextWrapperAlt();
				contextWrapper = fragmentContextWrapper;
			}
			return contextWrapper;
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		switch (injectionMode) {
		case 0:
			LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
			// Builds a new wrapper around the inflater instead of reusing the cached one, so views
			// inflated through the clone get a context tied to this fragment.
			return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
		default:
			LayoutInflater layoutInflater2 = super.onGetLayoutInflater(savedInstanceState);
			return layoutInflater2.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater2, this));
		}
	}

	@Override
	public final void inject() {
		switch (injectionMode) {
		case 0:
			// The guard makes repeated calls from both onAttach overloads inject only once.
			if (!injected) {
				injected = true;
				((ResultCallback) generatedComponent()).injectAccountDetailsFragment((AccountDetailsFragment) this);
			}
			break;
		default:
			if (!injected) {
				injected = true;
				((FragmentInjector) generatedComponent()).inject((SsoBrowserFragment) this);
			}
			break;
		}
	}
}
