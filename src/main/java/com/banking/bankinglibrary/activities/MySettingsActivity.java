/*
 * Hosts the My Settings fragment, records its launch with a one-off attach, trackState and detach
 * of the analytics tracker, and takes its action-bar title from the KEY_SSO_WEBVIEW_TITLE extra
 * when that is non-empty. A KeyboardVisibilityHelper on the root layout drives the bottom
 * navigation bar's visibility, and the back key finishes the activity directly.
 */
package com.banking.bankinglibrary.activities;

import common.KeyboardVisibilityHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class MySettingsActivity extends IFSActivityController{

    /**
     * Shows the bottom navigation bar when the helper reports the panel shown and removes it from
     * layout when the panel is hidden; both callbacks do nothing while bottomNav is null.
     */
    public KeyboardVisibilityHelper.VisibilityListener visibilityListener = new KeyboardVisibilityHelper.VisibilityListener() {
        @Override
        public final void onPanelShown() {
            if(bottomNav != null) {
                bottomNav.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPanelHidden(int id) {
            if(bottomNav != null) {
                bottomNav.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.activity_my_settings, false, new int[] {R.id.fragment_my_settings_id});
        AnalyticsTracker.attach(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_MY_SETTINGS_LAUNCH);
        AnalyticsTracker.detach();
        String title = getIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE");
        if(!TextUtils.isEmpty(title)){
            actionBarWrapper.setTitle(title);
        }

        View rootView = findViewById(R.id.my_settings_activity_layout_parent);
        // The helper and listener are attached only when the root view is found in the inflated
        // layout.
        if (rootView != null) {
            KeyboardVisibilityHelper keyboardHelper = new KeyboardVisibilityHelper(rootView);
            keyboardHelper.addListener(visibilityListener);
        }
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
