/*
 * Hosts StepUpAuthenticationFragment, titled from the intent's KEY_SSO_WEBVIEW_TITLE or, when that
 * is empty or missing, from the information dialog title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;

/**
 * Hosts the step-up authentication web page.
 */
public class StepUpAuthenticationActivity extends IFSActivityController {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE");
        actionBarWrapper.setTitle(TextUtils.isEmpty(title) ? getString(R.string.Dialog_Information_Title) : title);
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        // Back is hidden for bottom navigation launches; without the extra it stays visible.
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        showHostedFragment(savedInstanceState, StepUpAuthenticationFragment::new, true);
    }
}
