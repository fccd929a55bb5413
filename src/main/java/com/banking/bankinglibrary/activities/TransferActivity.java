/*
 * Hosts the transfer screens in a ViewPager2 with tabs. Session mode and TransferUtils choose
 * which pages the adapter gets. Each page is added with a controller id, and fragments restored
 * after recreation are registered again under those ids. A result from adding an intra-FI
 * recipient is passed to the transfer page if it is registered; otherwise the cached recipient
 * data is dropped from the session.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import app.listeners.BusinessTransferFragment;
import app.listeners.ScheduledTransferListFragment;

import app.adapters.AccountPagerAdapter;
import app.adapters.DispatchListener;

import recipient.RecipientReference;
import theme.ThemeColors;
import session.SessionManager;
import tracking.AnalyticsTracker;

public class TransferActivity extends IFSActivityController
{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.transfer_activity, false, null);
		TabLayout tabLayout = (TabLayout)findViewById(R.id.common_tab_layout);
		ViewPager2 viewPager = (ViewPager2)findViewById(R.id.transfer_view_pager);
		final AccountPagerAdapter adapter = new AccountPagerAdapter(this);
		// When the screen is opened from the bottom navigation, the back button is hidden.
		navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		toolbarManager.setBackButtonVisible(!navigationPending);
		// The pay-to value from the launching intent is passed as arguments to the first page in
		// every mode; the scheduled page gets no arguments.
		String payTo = getIntent().getStringExtra("pay button to Transfer");
		Bundle payEFTFragmentArgs = new Bundle();
		payEFTFragmentArgs.putString("pay button to Transfer", payTo);
		// Business mode shows one transfers page with tabs hidden. Otherwise, TransferUtils.isScheduledTransfersEnabled()
		// decides between two tabs (transfers and scheduled) and a single transfers page.
		if (SessionManager.getInstance().businessMode) {
			tabLayout.setVisibility(View.GONE);
			adapter.addFragment(BusinessTransferFragment.class, Utils.getStringResource(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id,payEFTFragmentArgs);
		} else if (TransferUtils.isScheduledTransfersEnabled()) {
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor());
			tabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());
			tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.getPrimaryColor()),ThemeColors.getAccentColor());
			// The toolbar scrolls away and comes back only in the two-tab mode; the single-page
			// modes leave its scroll flags as they are.
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
			adapter.addFragment(TransferFragment.class, Utils.getStringResource(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id,payEFTFragmentArgs);
			adapter.addFragment(ScheduledTransferListFragment.class, Utils.getStringResource(R.string.transfer_tab_title_scheduled), R.id.schedule_transfer_fragment_id,null);
			viewPager.setCurrentItem(0);
		} else {
			tabLayout.setVisibility(View.GONE);
			adapter.addFragment(TransferFragment.class, Utils.getStringResource(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id,payEFTFragmentArgs);
		}

		viewPager.setAdapter(adapter);

		// The mediator links tab titles to pager positions, so tabs and pages stay in the order in
		// which the adapter received them.
		new TabLayoutMediator(tabLayout, viewPager, new DispatchListener(adapter,0)).attach();

		if (savedInstanceState != null)
		{
			// Re-register the restored fragments with their controller ids.
			List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
			// Only TransferFragment and ScheduledTransferListFragment are registered again here;
			// other restored fragments are left as they are.
			for (Fragment fragment : fragmentList)
			{
				if (fragment instanceof TransferFragment)
				{
					registerController((BaseBankingFragment) fragment, R.id.transfer_fragment_id);
					continue;
				}
				if (fragment instanceof ScheduledTransferListFragment)
				{
					registerController((BaseBankingFragment) fragment, R.id.schedule_transfer_fragment_id);
					continue;
				}
			}
		}

	}

	@Override
	public final void onPause()
	{
		super.onPause();
		AnalyticsTracker.pause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.resume(this);
		AnalyticsTracker.setState(IfsAppState.TRANSFER_SCHEDULE);
        AnalyticsTracker.setSection(IfsAppSection.TRANSFERS);
	}

	/**
	 * Always reports true, for all three page layouts.
	 */
	@Override
	public final boolean isBillPay()
	{
		return true;
	}

	/**
	 * Checks the result of adding an intra-FI recipient.
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param returnedIntent
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
	{
		// Request 99 with a result intent is handled entirely here and never reaches super. Result
		// code 3 loads the new recipient, and any other result code is ignored.
		if ((99 == requestCode) && (returnedIntent != null))
		{
			switch (resultCode)
			{
				case 3:
					String recipient_id = returnedIntent.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
         			RecipientReference recipient = new RecipientReference(recipient_id);
         			TransferFragment transferFragment = (TransferFragment)getControllerById(R.id.transfer_fragment_id);
         			// If no transfer page is registered under its id, both cached recipient
         			// containers are removed from the session so that the stale lists are not
         			// reused.
         			if (null != transferFragment)
         			{
         				transferFragment.loadRecipient(recipient);
         			}
         			else
         			{
         				SessionManager.getInstance().removeData(IntraFIRecipientsDataContainer.class.getName());
         				SessionManager.getInstance().removeData(EpoxyIntraFIRecipientsResponse.class.getName());
         			}
					break;

				default:
					break;
			}
			return;

		}

		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}


	@Override
	public final StaticNavigationItem getNavigationItem()
	{
        // Business mode marks the business transfers item as current in navigation, and the normal
        // transfers item is used otherwise.
        return SessionManager.getInstance().businessMode ? StaticNavigationItem.BMA_TRANSFERS :StaticNavigationItem.TRANSFERS;
	}
}
