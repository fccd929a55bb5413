/*
 * Shows the rewards cash-back screen in one fragment container under the rewards title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class PRCashBackActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	chromeHelper.setTitle(R.string.navigation_rewards);

	setupContentLayout(R.layout.pr_cashback_activity, false,
		new int[]{R.id.fragment_PRCashBack});
    }

}
