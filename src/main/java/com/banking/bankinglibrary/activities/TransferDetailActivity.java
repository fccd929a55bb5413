/*
 * Shows the transfer success screen in a single fragment container and reports the transfer
 * success state to analytics on each resume.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import tracking.AnalyticsTracker;

public class TransferDetailActivity extends IFSActivityController
{

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// set the screen title
		toolbarManager.setScreenTitle(R.string.terminal_success_screen_title);


		// The title is set before the layout is attached, and the activity has only the one
		// fragment container.
		setupContentLayout(R.layout.transferdetail_activity, false, new int[] { R.id.fragment_transferdetail });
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
		AnalyticsTracker.setState(IfsAppState.TRANSFER_SUCCESS);
	}

}
