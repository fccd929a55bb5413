/*
 * Hosts UserAccessFragment without setting a title or a back button, and reports USER_ACCESS as
 * its navigation item.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.activities.fragment.UserAccessFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/** The business user's list of the company's users and their access. */
public class UserAccessActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHostedFragment(savedInstanceState, UserAccessFragment::new, true);
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.USER_ACCESS;
    }
}
