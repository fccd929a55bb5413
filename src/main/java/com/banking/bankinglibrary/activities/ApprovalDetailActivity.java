package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows an approval item that is no longer pending; the result goes back to the approvals list. */
public class ApprovalDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentGroup(content);
        showControllerFragment(new ApprovalDetailFragment(), content.getId(), false);
    }
}
