/*
 * Hosts the fragment that collects the address for an overnight check payment. onCreate lays out
 * the screen around that fragment, titles the action bar with the overnight check address string,
 * enables back navigation and sets toolbar item visibility to 0.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity for the bill pay overnight address feature.
 */
public class BillPayExpeditedCheckPaymentAddressActivity extends IFSActivityController {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.bill_pay_expedited_check_payment_address_acitivity_layout, false, new int[]{R.id.bill_pay_expedited_check_payment_address_fragment});
		actionBarWrapper.setTitleRes(R.string.bill_pay_expedited_payments_overnight_check_address_title);
		actionBarWrapper.setBackEnabled(true);
		setToolbarItemsVisibility(0);
	}
}
