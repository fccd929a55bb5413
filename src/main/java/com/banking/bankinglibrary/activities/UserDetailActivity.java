package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.activities.fragment.UserDetailFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Shows the web page with the details of a business sub-user. */
public class UserDetailActivity extends IFSActivityController {

    private static final String KEY_CONTENT_ID = "user_detail_content_id";

    private int contentId = View.NO_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        if (savedInstanceState != null) {
            contentId = savedInstanceState.getInt(KEY_CONTENT_ID, View.NO_ID);
        }
        content.setId(contentId != View.NO_ID ? contentId : View.generateViewId());
        contentId = content.getId();
        setContentGroup(content);
        if (savedInstanceState == null) {
            showControllerFragment(new UserDetailFragment(), content.getId(), false);
        } else {
            registerController((BaseBankingFragment) getSupportFragmentManager().findFragmentById(contentId), contentId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT_ID, contentId);
    }
}
