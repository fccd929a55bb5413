/*
 * Shows a check image with the action bar hidden, picking a tablet or phone layout for the same
 * fragment id. Analytics tracking is started in onResume and stopped in onPause, so it runs only
 * while the screen is in the foreground.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

public class CheckImageDisplayActivity extends IFSActivityController {

	@Override
	public final int getDefaultOrientation() {
		// FULL_USER lets the image follow the device sensor into any orientation unless the user
		// has locked rotation.
		return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBarWrapper.setVisible(false);

		// Both layouts must hold the fragment under the same id, since the same id is registered
		// in either branch.
		if(DeviceCapabilities.isTablet())
		{
			setupContentLayout(R.layout.check_display_activity_tab, false, new int[]{R.id.fragment_checkimagedisplay});
		}
		else
		{
			setupContentLayout(R.layout.check_display_activity, false, new int[]{R.id.fragment_checkimagedisplay});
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
		// The app state is set after tracking starts, so it applies to the session just opened.
		AnalyticsTracker.setAppState(IfsAppState.CHECK_IMAGE);
	}
}
