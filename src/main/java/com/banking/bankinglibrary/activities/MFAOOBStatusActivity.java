/*
 * Hosts the MFA out-of-band status fragment, choosing a tablet or phone layout and the
 * secure-login title; it adds no menu or analytics hooks of its own.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import app.common.DeviceCapabilities;

public class MFAOOBStatusActivity extends IFSActivityController {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_oob_status_activity;
        // On tablets the drawer is disabled; on phones back is hidden and the no-back navigation
        // icon is shown.
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.mfa_oob_status_activity_tab;
            actionBarWrapper.setDrawerEnabled(false);
        } else {
            actionBarWrapper.setBackVisible(false);
            actionBarWrapper.setNavigationIcon(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        super.setupContentLayout(layoutId, false, new int[]{R.id.fragment_mfaOOBStatus});
    }
}
