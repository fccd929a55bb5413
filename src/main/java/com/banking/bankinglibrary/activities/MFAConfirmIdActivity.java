/*
 * Hosts the MFA confirm-id screen in fragment_mfaConfirmId, choosing a tablet or phone layout and
 * setting the secure-login title. The menu relabels the logout item as start over before hiding
 * the logout items, and resume and pause bracket analytics screen tracking under
 * MFA_NUMBER_ON_FILE.
 */
package com.banking.bankinglibrary.activities;

import tracking.AnalyticsTracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;

import app.common.DeviceCapabilities;

import app.ui.MfaConfirmBase;

public class MFAConfirmIdActivity extends MfaConfirmBase {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_confirm_id_activity;
        // Tablets turn off the drawer; phones hide back and show the no-back icon instead.
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.mfa_confirm_id_activity_tab;
            actionBarWrapper.setDrawerEnabled(false);
        } else {
            actionBarWrapper.setBackVisible(false);
            actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        super.setupContentLayout(layoutId, false, new int[]{R.id.fragment_mfaConfirmId});
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        // The menu resource must contain this item, or setTitle fails on a null item.
        final MenuItem item = menu.findItem(R.id.app_header_logout);
        item.setTitle(this.getString(R.string.mfa_start_over));
        Utils.hideLogoutMenuItems(menu);
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.endScreen();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.startScreen(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_NUMBER_ON_FILE);
    }
}
