/*
 * Hosts the eBill enrollment fragment: onCreate builds the layout around that fragment id, titles
 * the action bar with the eBill label, turns on back navigation and sets toolbar item visibility
 * to 0.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity for the eBill enrollment feature of Bill Pay.
 */
public class BillPayEBillEnrollmentActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.ebill_enrollment_acitivity_layout, false, new int[]{R.id.ebill_enrollment_fragment});
		actionBarWrapper.setTitleRes(R.string.bill_pay_ebill_label);
		actionBarWrapper.setBackEnabled(true);
		setToolbarItemsVisibility(0);
	}

}
