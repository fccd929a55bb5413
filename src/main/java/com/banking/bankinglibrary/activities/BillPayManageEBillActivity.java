/*
 * Hosts the fragment for managing eBills, titled with the eBill title string resolved through
 * Utils. Back navigation and toolbar item visibility are not touched here, so the base
 * controller's settings apply.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayManageEBillActivity extends IFSActivityController {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_ebill_title));
		setupContentLayout(R.layout.bill_pay_manage_ebill, false, new int[]{R.id.bill_pay_manage_ebill_fragment});
	}
}
