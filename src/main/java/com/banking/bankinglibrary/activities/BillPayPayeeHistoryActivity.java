/*
 * Hosts the payee history fragment. The action bar is configured first, with the history title,
 * back navigation and an up indicator of 0, and only then is the content layout built around the
 * fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPayeeHistoryActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleRes(R.string.bill_pay_payee_history_title);
		actionBarWrapper.setBackEnabled(true);
		actionBarWrapper.setUpIndicator(0);

		setupContentLayout(R.layout.bill_pay_payee_history_activity, false, new int[]{R.id.fragment_payee_history});
	}
}
