/*
 * Opens the sign-up screen: it sets the title, then hosts a RegistrationFragment built from the
 * constructor reference passed to showHostedFragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.activities.fragment.RegistrationFragment;

/**
 * Hosts online banking enrollment (sign up).
 */
public class RegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.Sign_up);
        // Without the IS_BOTTOM_NAVIGATION_MENU_ITEM extra the flag is false and the back button
        // stays visible; when the extra is true, back is hidden.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        showHostedFragment(savedInstanceState, RegistrationFragment::new, true);
    }
}
