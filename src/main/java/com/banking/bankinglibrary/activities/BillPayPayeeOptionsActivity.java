/*
 * Hosts the payee options fragment, titling the action bar with the payee details string, and sets
 * toolbar item visibility to 0 once the layout is in place.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPayeeOptionsActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleRes(R.string.bill_pay_payee_details_screen_title);
		setupContentLayout(R.layout.bill_pay_payee_options_activity, false, new int[]{R.id.bill_pay_payee_options_fragment});
		setToolbarItemsVisibility(0);
	}
}
