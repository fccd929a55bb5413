/*
 * Hosts the rewards offer-detail screen in one fragment container. It hides the keyboard when home
 * is pressed, then lets the default handling run, and it tracks analytics between resume and
 * pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class PROfferDetailActivity extends IFSActivityController {

    /**
     * Hides the keyboard when the home button is selected.
     *
     * @param menuItem The menu item to handle
     * @return boolean the result of the default menu processing.
     */
    @Override
    public final boolean onMenuItemSelected(int menuItem) {

	// Home is not consumed here; the keyboard is hidden first and the default handling still runs.
	if (android.R.id.home == menuItem) {
	    hideKeyboard();
	}

	return super.onMenuItemSelected(menuItem);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	chromeHelper.setTitle(R.string.navigation_rewards);

	setupContentLayout(R.layout.offer_detail_activity, false,
		new int[]{R.id.fragment_PROfferDetail});
    }

    @Override
    public final void onPause() {
	super.onPause();

	AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
	super.onResume();

	// Tracking is restarted on every resume, so the offer-detail state and PR section are reported
	// again each time the screen returns.
	AnalyticsTracker.startTracking(this);

	AnalyticsTracker.trackState(IfsAppState.PR_OFFER_DETAILS);
	AnalyticsTracker.trackSection(IfsAppSection.PR);
    }

}
