package com.banking.bankinglibrary.p2p;

import app.p2p.screens.P2PBaseScreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Helper for select  between descrete Panels in a middle of Screen.
 *
 */
public class P2PTabHost extends TabHost implements TabHost.OnTabChangeListener {


	/**
	 * Tab record kept in tabs. fragmentClass and args are used only when no fragment is returned
	 * yet for the tag.
	 */
	public static final class TabInfo {
		public final String		tag;
		public final Class<?>	fragmentClass;
		public final Bundle		args;

		public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
			this.tag = tag;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	/**
	 * TabHost needs content for every spec. This returns an empty zero-size view because the
	 * visible content lives in the container frame.
	 */
	public static final class PlaceholderTabContentFactory implements TabContentFactory {
		public final Context	context;

		public PlaceholderTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public final View createTabContent(String tag) {
			View p = new View(context);
			p.setMinimumWidth(0);
			p.setMinimumHeight(0);
			return p;
		}
	}

	/**
	 * Assigned only by setup. addTabWithFragment and changeTab use it, so setup must run before
	 * tabs are added.
	 */
	public Context						context;

	public FragmentManager				fragmentManager;

	public int							containerId;
	public FrameLayout					contentFrame;
	public TabInfo						currentTab;
	public OnTabChangeListener			tabChangeListener;
	public boolean						attached;

	public final ArrayList<TabInfo>		tabs	= new ArrayList<TabInfo>();

	/**
	 * <p>
	 * Constructs tab host in given context
	 * </p>
	 * 
	 * @param context
	 *            environment context
	 **/
	public P2PTabHost(Context context) {
		super(context, null);
		init(context, null);
	}

	/**
	 * <p>
	 * Constructs tab host in context define by give attributes
	 * </p>
	 * 
	 * @param context
	 *            environment context
	 * @param attrs
	 *            tab host attributes
	 **/
	public P2PTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The container id starts as android:inflatedId from attrs, or 0 when absent; setup later
	 * overwrites it.
	 */
	public final void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.inflatedId }, 0, 0);
		containerId = a.getResourceId(0, 0);
		a.recycle();

		// Calls super because setOnTabChangedListener is overridden to store a client listener.
		// The host itself must stay the registered listener so onTabChanged can run transactions
		// and then forward.
		super.setOnTabChangedListener(this);
	}

	private void ensureHierarchy(Context context) {
		// Builds the default layout only when no TabWidget is found: tabs on top, then a zero-size
		// tabcontent frame that TabHost requires, then the container frame taking all remaining
		// height by weight 1.
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout vertical = new LinearLayout(context);
			vertical.setOrientation(LinearLayout.VERTICAL);
			addView(vertical, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.MATCH_PARENT));

			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			tw.setOrientation(LinearLayout.HORIZONTAL);
			vertical.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT, 0));

			View divider = new FrameLayout(context);
			divider.setId(android.R.id.tabcontent);
			vertical.addView(divider, new LinearLayout.LayoutParams(0, 0, 0));

			contentFrame = new FrameLayout(context);
			contentFrame.setId(containerId);
			vertical.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	// -------------------------------------------------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------------------------------------------------

	/**
	 * <p>
	 * Performs initial tab host setup for new spec and fragment
	 * </p>
	 * 
	 * @param spec
	 *            tab specification
	 * @param clss
	 *            target fragment class
	 * @param args
	 *            arguments for fragment
	 **/
	public final void addTabWithFragment(TabHost.TabSpec spec, Class<?> clss, Bundle args) {
		// Replaces any content set on the spec, so the spec's own content is never shown.
		spec.setContent(new PlaceholderTabContentFactory(context));
		String tag = spec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);
		// Before attach nothing is done here; onAttachedToWindow handles the fragments of all
		// registered tabs.
		if (attached) {

			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null && !fragment.isDetached()) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.detach(fragment);
				transaction.commit();
			}
		}
		// Must come before addTab. Adding the first tab makes TabHost select it and call
		// onTabChanged, and changeTab only finds tags already in tabs.
		tabs.add(info);
		addTab(spec);
	}

	/**
	 * <p>
	 * Method to handle all tab changing functionality
	 * </p>
	 * 
	 * @param tag
	 *            current tab tag
	 * @param ft
	 *            fragment transaction to change tab
	 **/
	public final FragmentTransaction changeTab(String tag, FragmentTransaction ft) {
		// Scans every tab, so with duplicate tags the last one wins. An unknown tag returns null
		// and leaves currentTab unchanged.
		TabInfo newTab = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			if (tab.tag.equals(tag)) {
				newTab = tab;
			}
		}

		if (newTab == null) {
			return null;
		}

		// Reselecting the current tab returns ft as passed, which may be null. The caller commits
		// whatever is returned.
		if (currentTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}

			if (currentTab != null) {
				Fragment currentFragment = fragmentManager.findFragmentByTag(currentTab.tag);
				if (currentFragment != null) {
					ft.detach(currentFragment);
					String currentTag = currentTab.tag;
					Utils.logError();
				}
			}

			Fragment newFragment = fragmentManager.findFragmentByTag(newTab.tag);
			if (newFragment == null) {
				newFragment = Fragment.instantiate(context, newTab.fragmentClass.getName(), newTab.args);
				ft.add(containerId, newFragment, newTab.tag);
				String newFragmentName = newTab.fragmentClass.getName();
				Utils.logError();
			} else {
				ft.attach(newFragment);
				Utils.logError();
			}
			currentTab = newTab;
		}
		return ft;
	}

	/**
	 * <p>
	 * Swap screen in content frame for given tag
	 * </p>
	 * 
	 * @param tag
	 *            current tab tag
	 * @param oldScreen
	 *            old screen to remove from frame
	 * @param newScreen
	 *            new screen to add into frame
	 **/
	public final void swapFragment(String tag, P2PBaseScreen oldScreen, P2PBaseScreen newScreen) {
		// The old screen's transaction is committed and followed by the fragmentManager calls
		// before the new screen's transaction is created.
		if (oldScreen != null) {
			Utils.logError();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(oldScreen);
			// fragment close transition
			transaction.setTransition(8194);
			transaction.commit();
			fragmentManager.executePendingTransactions();
		}

		// newScreen must not be null: this throws NullPointerException before any transaction is
		// built.
		newScreen.getClass();
		Utils.logError();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.realtabcontent, newScreen, tag);
		// fragment open transition
		transaction.setTransition(4097);
		transaction.commit();
	}

	// -------------------------------------------------------------------------------------------------------------------
	// Overridden methods
	// -------------------------------------------------------------------------------------------------------------------

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Requires setup to have set fragmentManager before attach. Fragments of non-current tabs
		// go into one shared transaction, created only when needed.
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			Fragment fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (fragment != null && !fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					currentTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(fragment);
				}
			}
		}
		// Set before changeTab so that tab changes from now on run their own transactions.
		attached = true;
		// Passes ft on so the queued operations and the switch to the current tab are committed
		// together.
		FragmentTransaction transaction = changeTab(currentTag, ft);
		if (transaction != null) {
			transaction.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// While detached, onTabChanged only notifies the client listener.
		attached = false;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = changeTab(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}

		// The client listener is called after the tab's transaction is committed, and also while
		// detached.
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tabId);
		}
	}

	@Override
	public final void onTouchModeChanged(boolean isInTouchMode) {
		// Touch mode changes are intentionally ignored.
	}

	/**
	 * @param listener
	 *            the tab change listener to set
	 */
	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	// -------------------------------------------------------------------------------------------------------------------

	/**
	 * <p>
	 * Performs initial tab host setup for given context and fragment manager
	 * </p>
	 * 
	 * @param context
	 *            current context
	 * @param fragmentManager
	 *            target fragment manager
	 * @param containerId
	 *            id of the tab content frame
	 **/
	public void setup(Context context, FragmentManager fragmentManager, int containerId) {
		ensureHierarchy(context);
		// TabHost.setup locates the tabs and tabcontent children, which ensureHierarchy may
		// have just created, and throws if they are missing.
		super.setup();
		this.context = context;

		this.fragmentManager = fragmentManager;
		this.containerId = containerId;

		// A frame built by ensureHierarchy is kept and given the new containerId; otherwise a frame must
		// already exist under containerId.
		if (contentFrame == null) {
			contentFrame = (FrameLayout) findViewById(containerId);
			if (contentFrame == null) {
				throw new IllegalStateException("No tab content FrameLayout found for id " + this.containerId);
			}
		}
		// make sure the content frame carries the container id
		contentFrame.setId(containerId);

		// View state is saved and restored only for views with an id, so the host gets one when it
		// has none.
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
	}

}
