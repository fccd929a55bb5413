/*
 * Shows the P2P registration failure screen: it sets the pay-people title and lays out the single
 * fragment_p2p_registration_fail container, with no state of its own.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class P2PRegistrationErrorActivity extends IFSActivityController {

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		chromeHelper.setTitle(R.string.navigation_paypeople);
		
		setupContentLayout(R.layout.p2p_registration_error_activity_layout, false, new int[]{R.id.fragment_p2p_registration_fail});
	}
	
	
}
