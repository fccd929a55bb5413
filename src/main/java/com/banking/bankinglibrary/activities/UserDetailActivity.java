package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.activities.fragment.UserDetailFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows the web page with the details of a business sub-user. */
public class UserDetailActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentGroup(content);
        showControllerFragment(new UserDetailFragment(), content.getId(), false);
    }
}
