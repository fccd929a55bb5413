/*
 * Shows the confirmation screen after a check deposit, hosting its fragment under the shared
 * terminal success title, which is set before the layout is built.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class CheckDepositConfirmationActivity extends IFSActivityController
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleRes(R.string.terminal_success_screen_title);
		setupContentLayout(R.layout.rdc_checkdepositconfirmation_activity, false, new int[]{R.id.fragment_rdccheckdepositconfirmation});
	}
}
