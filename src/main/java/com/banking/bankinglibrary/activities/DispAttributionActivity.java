/*
 * Hosts the Disp attribution fragment with separate tablet and phone layouts for the same fragment
 * id. On tablets back navigation is enabled, and the contact-us title is set only in landscape; on
 * phones the header title is set and back is not touched.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/**
 *  Activity wrapper for Disp fragment.
 */
public class DispAttributionActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(DeviceCapabilities.isTablet())
		{
			actionBarWrapper.setBackEnabled(true);
			//If Tablet and landscape mode, then set the ActionBar Title.
			if(Utils.isLandscape())
			{
				// In tablet portrait no title is set here, so the action bar keeps whatever title
				// it already had.
				actionBarWrapper.setTitleRes(R.string.NavBarTitle_ContactUs);
			}
			setupContentLayout(R.layout.disp_attribution_activity_tab, false, new int[]{R.id.fragment_dispattribution});
		}
		else
		{
			// The phone branch does not enable back navigation, unlike the tablet branch.
			actionBarWrapper.setTitleRes(R.string.IFF_Header_Text);
			setupContentLayout(R.layout.disp_attribution_activity, false, new int[]{R.id.fragment_dispattribution});
		}
	}
}
