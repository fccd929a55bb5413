/*
 * Entry screen for remote check deposit. It picks a phone or tablet layout and reports a
 * navigation item based on whether BMA is enabled. The back arrow is hidden when the screen is
 * opened as a bottom navigation menu item. Analytics runs while resumed, and the keyboard is
 * hidden when home is pressed.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import tracking.AnalyticsTracker;

import session.SessionManager;

public class RDCGetStartedActivity extends IFSActivityController {

    @Override
    public final StaticNavigationItem getNavigationItem() {
        // Reports BMA_RDC when BMA is enabled for the session, otherwise RDC.
        return SessionManager.getInstance().isBmaEnabled ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.rdc_getstarted_activity;
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.rdc_getstarted_activity_tab;
        }
        // The extra defaults to false, so a plain launch shows the back arrow and a
        // bottom-navigation launch hides it.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackArrowVisible(!navigationPending);
        // The layout is set up after the back arrow setting and the layout choice above.
        setupContentLayout(layoutId, false, new int[]{R.id.fragment_rdcgetstarted});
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

        AnalyticsTracker.trackState(IfsAppState.RDC_MAIN);
    }

    @Override
    public final boolean onActionItemSelected(int itemId) {
        // The keyboard is hidden before the base class handles home; every item, home included,
        // still returns the base result.
        if (android.R.id.home == itemId) {
            hideKeyboard();
        }
        return super.onActionItemSelected(itemId);
    }
}
