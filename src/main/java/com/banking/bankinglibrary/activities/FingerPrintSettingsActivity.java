/*
 * Hosts the biometric settings fragment, titled from BiometricUtils when it returns text, with
 * back navigation on. The options menu comes from the action bar wrapper's menu resource, and
 * toolbar items get 4 or 0 depending on the session's logged-in flag. Analytics tracking starts on
 * resume and stops on pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import session.SessionManager;
import tracking.AnalyticsTracker;

public class FingerPrintSettingsActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.fingerprint_settings_activity, false, new int[] { R.id.fragment_fingerprint_settings });

		String title = BiometricUtils.getBiometricTitle(getApplicationContext());
		// An empty or null title is skipped, so the action bar keeps its earlier title.
		if(!TextUtils.isEmpty(title))
		{
			actionBarWrapper.setTitleText(title);
		}
		actionBarWrapper.setBackEnabled(true);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The base call runs first, then the wrapper's menu resource is inflated into the same
		// menu.
		getMenuInflater().inflate(actionBarWrapper.menuResource, menu);

		// Toolbar items are hidden unless the session flag is set.
		if (!SessionManager.getInstance().loggedIn) {
			setToolbarItemsVisibility(4);
		} else {
			setToolbarItemsVisibility(0);
		}

		// Returning true keeps the menu displayed whichever visibility value was applied above.
		return true;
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
