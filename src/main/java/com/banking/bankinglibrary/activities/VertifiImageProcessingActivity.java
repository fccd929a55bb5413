/*
 * Shows the remote deposit image processing fragment full screen in landscape, with no toolbar and
 * no theme applied.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class VertifiImageProcessingActivity extends IFSActivityController
{
	@Override
	public final void applyTheme()
	{
	}

	@Override
	public final int getDefaultOrientation()
	{
		// Sensor landscape lets the screen use either landscape side but never portrait while
		// images are processed.
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	/**
	 * Called when the activity is first created
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		toolbarManager.showToolBar(false);
		
		setupContentLayout(R.layout.vertify_processing_activity, false, new int[] { R.id.fragment_rdcVertifyImageProcessing });

	}
}
