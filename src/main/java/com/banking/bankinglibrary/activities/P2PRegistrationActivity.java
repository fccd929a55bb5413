package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Hosts the P2P registration fragment under the pay-people title.
 */
public class P2PRegistrationActivity extends IFSActivityController {

    /**
     * Hides the keyboard when the home button is selected.
     *
     * @param menuItem
     *            The menu item to handle
     * @return boolean the result of the default menu processing.
     */
    @Override
    public final boolean onMenuItemSelected(int menuItem) {

	if (android.R.id.home == menuItem) {
	    hideKeyboard();
	}

	return super.onMenuItemSelected(menuItem);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// determine whether or not the activity was started as part of
	// navigation
	// (called from selecting an item in the bottom navigation menu)
	// or called from within the app

	navigationPending = this.getIntent().getBooleanExtra(
		"IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

	// When the IS_BOTTOM_NAVIGATION_MENU_ITEM extra is true the screen shows no back button. A
	// missing extra counts as false, so back stays enabled.
	if (navigationPending) {
	    chromeHelper.setBackEnabled(false);
	} else {
	    chromeHelper.setBackEnabled(true);
	}

	chromeHelper.setTitle(R.string.navigation_paypeople);

	setupContentLayout(R.layout.p2p_registration_activity_layout, false,
		new int[]{R.id.fragment_p2p_registration});
    }

}
