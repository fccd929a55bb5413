/*
 * Hosts the fragment for editing a payee's details, titled from the edit-payee string, with
 * toolbar item visibility set to 0. Each creation also records the "edit_payee_feature" key
 * through Utils.saveKnownFeature.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEditPayeeDetailsActivity extends IFSActivityController
{
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_edit_payee_screen_title));
		setupContentLayout(R.layout.bill_pay_edit_payee_details_activity, false, new int[]{R.id.bill_pay_edit_payee_details_fragment});
		setToolbarItemsVisibility(0);
		Utils.saveKnownFeature("edit_payee_feature");
	}
}
