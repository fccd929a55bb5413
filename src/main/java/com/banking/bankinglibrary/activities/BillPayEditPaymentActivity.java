/*
 * Hosts the edit-payment fragment under the edit-payment title. Nothing here enables back
 * navigation or sets toolbar item visibility, so both stay as the base controller leaves them.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEditPaymentActivity extends IFSActivityController
{
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_edit_payment_title));
		setupContentLayout(R.layout.bill_pay_edit_payment, false, new int[]{R.id.bill_pay_edit_payment_fragment});
	}
}
