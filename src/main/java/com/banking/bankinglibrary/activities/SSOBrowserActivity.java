/*
 * Chooses the web view fragment by the KEY_SSO_ID extra: exactly "Payrailz" gets
 * PayrailzWebViewFragment, and any other id or none gets SsoBrowserFragment. The title comes from
 * the intent when one is given, and back is hidden for bottom navigation launches.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.banking.payrailz.PayrailzWebViewFragment;
import app.listeners.SsoBrowserFragment;

/**
 * Hosts the single sign-on web view (the Payrailz one for the "Payrailz" item); the intent extras
 * become the fragment's arguments.
 */
public class SSOBrowserActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE");
        // An empty or missing title leaves the action bar title unchanged.
        if (!TextUtils.isEmpty(title)) {
            actionBarWrapper.setTitle(title);
        }
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        // Comparing from the constant side keeps a null id on the default branch.
        if ("Payrailz".equals(getIntent().getStringExtra("KEY_SSO_ID"))) {
            showHostedFragment(savedInstanceState, PayrailzWebViewFragment::new, true);
        } else {
            showHostedFragment(savedInstanceState, SsoBrowserFragment::new, true);
        }
    }
}
