package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows an approval item that is no longer pending; the result goes back to the approvals list. */
public class ApprovalDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHostedFragment(savedInstanceState, ApprovalDetailFragment::new, true);
    }
}
