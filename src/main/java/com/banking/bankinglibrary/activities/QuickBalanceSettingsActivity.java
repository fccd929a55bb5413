/*
 * Hosts the quick balance device settings fragment with a back arrow and a title from string
 * resources, and hides action items when the user is logged out. On pause it gives itself to the
 * shared app session, saves and releases that session, then detaches analytics. On resume it
 * attaches analytics and tracks the device settings state.
 */
package com.banking.bankinglibrary.activities;

import app.common.AppSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

import session.SessionManager;

/**
 * Quick balance device settings activity
 */
public class QuickBalanceSettingsActivity extends IFSActivityController {

    /**
     * The shared session instance is fetched once, when the activity is constructed, and reused on
     * every pause.
     */
    public final AppSession appSession = AppSession.getInstance();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.qb_settings_activity, false, new int[]{R.id.fragment_qb_settings});
        String screenTitle = Utils.getStringResource(R.string.qb_current_device);
        if (!TextUtils.isEmpty(screenTitle)) {
            actionBarWrapper.setTitleText(screenTitle);
        }
        // show back button
        actionBarWrapper.setBackArrowVisible(true);
    }

    @Override
    public final void onStart() {
        // Adds nothing to the base onStart.
        super.onStart();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        if (!SessionManager.getInstance().isLoggedIn) {
            setActionItemsVisibility(View.INVISIBLE);
        } else {
            setActionItemsVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The session is pointed at this activity first, and save and release run after it in that
        // order.
        appSession.activity = this;
        appSession.save();
        appSession.release();

        AnalyticsTracker.detach();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsTracker.attach(this);

        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_DEVICE_SETTINGS);
    }
}
