package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.activities.fragment.UserDetailFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows the web page with the details of a business sub-user. */
public class UserDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHostedFragment(savedInstanceState, UserDetailFragment::new, true);
    }
}
