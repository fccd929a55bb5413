/*
 * Hosts the MFA information fragment with a tablet or phone layout; unlike the other MFA screens
 * it sets no title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.common.DeviceCapabilities;

public class MFAInformationActivity extends IFSActivityController {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_information_activity;
        // Tablets disable the drawer; phones remove back navigation and use the no-back icon.
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.mfa_information_activity_tab;
            actionBarWrapper.setDrawerEnabled(false);
        } else {
            actionBarWrapper.setBackVisible(false);
            actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        }
        super.setupContentLayout(layoutId, false, new int[]{R.id.fragment_mfainformation});
    }
}
