/*
 * Hosts the add-channel screen of the MFA login flow in fragment_mfaAddChannel, with a tablet or
 * phone layout and the secure-login title. On first creation it clears PhoneTextView's static
 * lastValue and refreshes the field, so no earlier value is shown. The menu reuses the logout item
 * as a start-over entry, and resume and pause bracket analytics screen tracking under
 * MFA_ADD_NEW_NUMBER.
 */
package com.banking.bankinglibrary.activities;

import tracking.AnalyticsTracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.tab.components.PhoneTextView;
import com.banking.bankinglibrary.utils.Utils;

import app.common.DeviceCapabilities;

import app.ui.MFAAddChannelInjector;

public class MFAAddChannelActivity extends MFAAddChannelInjector {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_add_channel_activity;
        // Tablets disable the drawer; phones hide back and use the no-back navigation icon.
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.mfa_add_channel_activity_tab;
            actionBarWrapper.setDrawerEnabled(false);
        } else {
            actionBarWrapper.setBackVisible(false);
            actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        super.setupContentLayout(layoutId, false, new int[]{R.id.fragment_mfaAddChannel});
        final View view = findViewById(R.id.tfrAmntEditTxt);
        // Limited to first creation so a restore from saved state keeps the field; lastValue is
        // static, so it is shared across instances.
        if (null != view && view instanceof PhoneTextView && savedInstanceState == null) {
            // make sure the last value is cleared
            // when we land on this activity.
            final PhoneTextView phoneView = (PhoneTextView) view;
            PhoneTextView.lastValue = "";
            phoneView.refresh();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        // findItem returns null if menuResource lacks this item, and setTitle would then throw.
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
        // The MFA_NUMBER_ON_FILE screen in MFAConfirmIdActivity reports a different state here.
        AnalyticsTracker.trackState(IfsAppState.MFA_ADD_NEW_NUMBER);
    }

}
