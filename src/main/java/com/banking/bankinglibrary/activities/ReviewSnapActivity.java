/*
 * Hosts ReviewSnapFragment full screen in landscape, with an empty theme step and the toolbar
 * hidden.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.activities.fragment.ReviewSnapFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows the captured check side for review: keep the picture or take it again. */
public class ReviewSnapActivity extends IFSActivityController
{
	@Override
	public final void applyTheme()
	{
	}

	@Override
	public final int getDefaultOrientation()
	{
		// Sensor landscape lets the screen follow the device between the two landscape directions,
		// but never into portrait.
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		toolbarManager.showToolBar(false);
		// On recreation the fragment manager restores the existing fragment, so adding one only on
		// first creation avoids stacking a second copy.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new ReviewSnapFragment())
					.commit();
		}
	}
}
