/*
 * Shows the quick access fragment with a back arrow and a title from string resources. Action
 * items are hidden when the user is logged out. Analytics is attached on each resume, where the
 * quick balance settings state is tracked, and detached on pause.
 */
package com.banking.bankinglibrary.activities;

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

public class QuickAccessActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.quick_access_activity, false, new int[]{R.id.fragment_quick_access});
        String screenTitle = Utils.getStringResource(R.string.qb_text);
        // An empty title resource leaves the action bar's existing title in place.
        if (!TextUtils.isEmpty(screenTitle)) {
            actionBarWrapper.setTitleText(screenTitle);
        }
        // show back button
        actionBarWrapper.setBackArrowVisible(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        // Login is checked each time the menu is built, so items are shown or hidden for the
        // session state at that moment.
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
        AnalyticsTracker.detach();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsTracker.attach(this);

        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_SETTINGS);
    }
}
