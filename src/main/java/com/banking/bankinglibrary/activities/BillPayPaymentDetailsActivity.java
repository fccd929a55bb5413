/*
 * Hosts the payment details fragment. Like the payee history screen, it sets the title, enables
 * back navigation and passes 0 as the up indicator before building the layout around the fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPaymentDetailsActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleRes(R.string.bill_pay_payment_details_title);
		actionBarWrapper.setBackEnabled(true);
		actionBarWrapper.setUpIndicator(0);

		setupContentLayout(R.layout.bill_pay_payment_details_activity, false, new int[]{R.id.fragment_payment_details});

	}
}
