/*
 * Hosts SRTViewFragment under the transfers title. The back button is hidden only when the intent
 * marks the screen as a bottom navigation item.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

/**
 * Shows one scheduled (recurring) transfer.
 */
public class SRTViewActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.NavBarTitle_Transfers);
        // An absent extra reads as false, which leaves the back button shown.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        showHostedFragment(savedInstanceState, SRTViewFragment::new, true);
    }
}
