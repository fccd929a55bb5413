/*
 * Hosts the unregistered P2P screen in one fragment container, with analytics tracking started in
 * onResume and stopped in onPause.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class P2PUnregisteredActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// DeviceCapabilities is initialized before the layout and its fragment are set up.
	DeviceCapabilities.initialize();

	// A start from the bottom navigation menu hides back. Any other start enables it, including
	// one where the extra is missing and defaults to false.
	navigationPending = this.getIntent().getBooleanExtra(
		"IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

	if (navigationPending) {
	    chromeHelper.setBackEnabled(false);
	} else {
	    chromeHelper.setBackEnabled(true);
	}

	chromeHelper.setTitle(R.string.navigation_paypeople);

	setupContentLayout(R.layout.p2p_unregistered_activity, false,
		new int[]{R.id.fragment_p2p_unregistered});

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
    }

}
