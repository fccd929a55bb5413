/*
 * Hosts the password-change screen. It relabels the logout menu item as start-over, turns off back
 * in favour of a no-back navigation icon and keeps the bottom navigation visible. Analytics
 * tracking runs between resume and pause, and the password-reset state is reported on every
 * resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class PasswordResetActivity extends IFSActivityController {

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	getMenuInflater().inflate(actionBarWrapper.menuResource, menu);

	// The inflated menu resource must contain app_header_logout, because the item is used without
	// a null check.
	MenuItem logoutMenuItem = menu.findItem(R.id.app_header_logout);
	logoutMenuItem.setTitle(getString(R.string.mfa_start_over));

	return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	chromeHelper.setTitle(R.string.change_password_title);

	setupContentLayout(R.layout.password_reset_activity, false,
		new int[]{R.id.fragment_password_reset});

	// Back is turned off after the layout is set up, and the no-back icon takes its place.
	chromeHelper.setBackEnabled(false);
	chromeHelper
		.setNavigationIcon(R.drawable.drawer_no_back_icon);

	setBottomNavVisibility(View.VISIBLE);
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

	AnalyticsTracker.trackState(IfsAppState.TRACK_PASSWORD_RESET);
    }

}
