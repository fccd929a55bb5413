/*
 * Hosts the adaptive conversion screen. onCreate loads its layout and sets the action bar title,
 * home state and drawer icon. The back key and home item go through the base controller's
 * navigation, and analytics tracking runs only while the activity is resumed.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class AdaptiveConversionActivity extends IFSActivityController {
    @Override
    public final boolean onOptionItemSelected(int itemID) {
        if (android.R.id.home == itemID) {
            hideKeyboard();
        }
        return super.onOptionItemSelected(itemID);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(com.banking.bankinglibrary.R.layout.adaptive_conversion_activity, false,
                new int[]{com.banking.bankinglibrary.R.id.fragment_adaptive_conversion});
        actionBarHelper.setTitle(com.banking.bankinglibrary.R.string.NavBarTitle_AdaptiveConversion);
        actionBarHelper.setHomeEnabled(false);
        actionBarHelper.setNavigationIcon(com.banking.bankinglibrary.R.drawable.drawer_no_back_icon);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through navigateBack and returns false without calling super, so the base
        // class's own back-key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startTracking(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_ADAPTIVE_CONVERSION);
    }
}
