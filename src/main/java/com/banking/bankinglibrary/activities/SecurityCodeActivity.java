package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment;
import com.banking.bankinglibrary.activities.fragment.SecurityCodeHeaderFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Asks for the security (VIP token) code that confirms an approval; the result goes to the caller. */
public class SecurityCodeActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout header = new FrameLayout(this);
        header.setId(View.generateViewId());
        root.addView(header);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentGroup(root);
        showControllerFragment(new SecurityCodeHeaderFragment(), header.getId(), false);
        showControllerFragment(new SecurityCodeFragment(), content.getId(), false);
    }
}
