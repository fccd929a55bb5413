/*
 * Shows a screen that hosts RDCNoCameraFragment under the information dialog title and reports RDC
 * as its navigation item. The back button is hidden when the intent marks the screen as opened
 * from the bottom navigation menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.activities.fragment.RDCNoCameraFragment;

/**
 * Tells the user that check deposit needs a camera this device lacks.
 */
public class RDCNoCameraActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.Dialog_Information_Title);
        // A missing extra reads as false, so a plain launch keeps the back button visible.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        showHostedFragment(savedInstanceState, RDCNoCameraFragment::new, true);
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.RDC;
    }
}
