/*
 * Hosts the bill pay registration fragment, choosing its navigation entry from the session's
 * business banking flag and its back button from how it was launched.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import session.SessionManager;

public class BillPayRegistrationActivity extends IFSActivityController
{
	@Override
	public final boolean onMenuItemClicked(int item) {
		// Pressing the home item hides the soft keyboard before the base controller handles the
		// click, so the keyboard does not stay open over the next screen.
		if (android.R.id.home == item) {
			hideKeyboard();
		}
		return super.onMenuItemClicked(item);
	}

	@Override
	public final StaticNavigationItem getNavigationItem()
	{
		// Business banking sessions map to BMA_BILL_PAY; every other session maps to BILLPAY.
		return SessionManager.getInstance().businessBankingEnabled ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extra is true when the screen is opened from the bottom navigation menu, and then
		// back navigation is turned off; when the extra is absent it defaults to false and back
		// stays on.
		navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarWrapper.setBackEnabled(!navigationPending);

		setupContentLayout(R.layout.billpay_registration_activity_layout, false, new int[]{R.id.fragment_billpay_registration});
	}
}
