/*
 * Shows check deposit as a two-tab pager, deposit first and history second, under a themed tab
 * strip and a toolbar that scrolls away. Tab fragments are made by the pager adapter, not by
 * setupContentLayout, so after a restore onCreate finds them in the fragment manager by type and
 * registers each again under its tab id. onAccountsReady repeats that registration for the history
 * tab and asks it for history. In business banking sessions, onResume binds the TIN title bar to
 * the TIN account selected for deposits.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.ui.ViewClickDispatcher;

import app.listeners.CheckDepositFragment;
import app.listeners.RDCCheckHistoryFragment;

import app.adapters.QuickBalancePagerAdapter;
import app.adapters.TabInfo;

import app.banking.datepicker.TinTitleBarHolder;

import theme.ThemeColors;
import session.SessionManager;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

/**
 * This class implements the activity wrapping the Check Deposit fragment.
 */

public class DepositCheckActivity extends IFSActivityController implements
		CheckDepositFragment.CheckDepositListener {

	/**
	 * Created in onCreate and bound in onResume, which relies on onCreate having run first.
	 */
	public TinTitleBarHolder tinTitleBar;

	@Override
	public final StaticNavigationItem getNavigationItem()
	{
		return SessionManager.getInstance().businessBankingEnabled ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
	}

	@Override
	public final boolean isBillPay()
	{
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No fragment ids are passed. The pager adapter creates the tab fragments and registers
		// them under their tab ids; on restore they are registered again below.
		setupContentLayout(R.layout.rdc_depositcheck_activity, false, null);
		// A true extra means the screen was opened from the bottom navigation menu, and then back
		// navigation is turned off.
		this.navigationPending = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		this.actionBarWrapper.setBackEnabled(!this.navigationPending);

		ViewPager viewPager = findViewById(R.id.check_deposit_view_pager);
		TabLayout tabLayout = findViewById(R.id.common_tab_layout);
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor());
		tabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());
		// Unselected tab text uses the overlay color for the primary background; the selected tab
		// uses the accent color, matching the indicator.
		tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.getPrimaryColor()),
				ThemeColors.getAccentColor());

		// The cast needs the toolbar to sit directly in an AppBarLayout; any other parent makes it
		// throw ClassCastException.
		AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) this.toolbar.getLayoutParams();
		// SCROLL with ENTER_ALWAYS makes the toolbar scroll off with the content and come back on
		// any downward scroll.
		toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
				AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

		QuickBalancePagerAdapter adapter = new QuickBalancePagerAdapter(this,
				getSupportFragmentManager());
		// Tabs appear in the order they are added, so deposit is position 0 and history position
		// 1; their ids are the ones used for registration below and in onAccountsReady.
		TabInfo depositTab = new TabInfo(CheckDepositFragment.class,
				Utils.getStringResource(R.string.RDC_tab_title_deposit), R.id.deposit_fragment_id, null);
		adapter.tabs.add(depositTab);
		TabInfo historyTab = new TabInfo(RDCCheckHistoryFragment.class,
				Utils.getStringResource(R.string.RDC_tab_title_history), R.id.checkhistory_fragment_id, null);
		adapter.tabs.add(historyTab);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);

		tinTitleBar = new TinTitleBarHolder(findViewById(R.id.check_deposit_tin_title_bar_layout));
		tinTitleBar.hideAndListen(new ViewClickDispatcher(this, 0));

		// On a fresh start the list is skipped; after a restore the fragment manager already holds
		// the recreated tab fragments, and each is matched by type to its tab id.
		if (savedInstanceState != null)
		{
			for (Fragment fragment : getSupportFragmentManager().getFragments())
			{
				if (fragment instanceof CheckDepositFragment)
				{
					registerController((BaseBankingFragment) fragment, R.id.deposit_fragment_id);
				}
				else if (fragment instanceof RDCCheckHistoryFragment)
				{
					registerController((BaseBankingFragment) fragment, R.id.checkhistory_fragment_id);
				}
			}
		}
	}

	@Override
	public final void onAccountsReady() {
		// Only fragments already held by the fragment manager are reached, and only the history
		// tab reacts: it is registered again under its id, then asked to load history.
		for (Fragment fragment : getSupportFragmentManager().getFragments())
		{
			if (fragment instanceof RDCCheckHistoryFragment)
			{
				registerController((BaseBankingFragment) fragment, R.id.checkhistory_fragment_id);
				((RDCCheckHistoryFragment) fragment).requestHistory();
			}
		}
	}

	@Override
	public final void onPause() {

		super.onPause();
		AnalyticsTracker.stopTracking();

	}

	@Override
	public final void onResume() {
		super.onResume();
		AnalyticsTracker.startTracking(this);
		
		SessionManager session = SessionManager.getInstance();
		// The title bar is bound only in business banking sessions with a loaded TIN container;
		// otherwise it stays as hideAndListen left it.
		if(session.businessBankingEnabled)
		{
			TINAccountsDataContainer tinAccounts = session.tinAccountsDataContainer;
			if (tinAccounts != null)
			{
				tinTitleBar.bind(tinAccounts.getSelectedTINAccountForRDCIndexed());
			}
		}
	}

}
