package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import tracking.AnalyticsTracker;

public class PRListActivity extends IFSActivityController {

    @Override
    public final StaticNavigationItem getNavigationItem() {
	// Marks rewards as this screen's bottom navigation entry.
	return StaticNavigationItem.REWARDS;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// determine whether or not the activity was started as part of
	// navigation
	// (called from selecting an item in the bottom navigation menu)
	// or called from within the app

	navigationPending = this.getIntent().getBooleanExtra(
		"IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

	// Back is hidden when the screen is opened from the bottom navigation menu; a missing extra
	// counts as an in-app launch.
	if (navigationPending) {
	    chromeHelper.setBackEnabled(false);
	} else {
	    chromeHelper.setBackEnabled(true);
	}

	setupContentLayout(R.layout.purchase_reward_activity, false,
		new int[]{R.id.fragment_PRList});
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

	// State and section are tracked on every resume, so each return to the list is counted again,
	// always after startTracking.
	AnalyticsTracker.trackState(IfsAppState.PR_OFFERS);
	AnalyticsTracker.trackSection(IfsAppSection.PR);
    }

}
