/*
 * Hosts the MFA update-channel fragment, picking the tablet or phone layout and setting the
 * secure-login title at creation. It does not override the options menu, so the logout entry is
 * not relabelled here. The analytics tracker is attached on resume to record MFA_EDIT_NUMBER and
 * detached again on pause.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAUpdateChannelActivity extends IFSActivityController
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_update_channel_activity;   //Default for phone layout
        // On tablets the _tab layout replaces the phone default and the up arrow is hidden;
        // otherwise the home button is disabled and shown with the no-back indicator.
        if(DeviceCapabilities.isTablet())
        {
            layout = R.layout.mfa_update_channel_activity_tab;
            actionBarWrapper.setDisplayHomeAsUpEnabled(false);
        }
        else
        {
            actionBarWrapper.setHomeButtonEnabled(false);
            actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout, false, new int[] {R.id.fragment_mfaUpdateChannel});
    }
    @Override
    public final void onPause()
    {
        super.onPause();
        AnalyticsTracker.detach();
    }
    @Override
    public final void onResume()
    {
        super.onResume();
        AnalyticsTracker.attach(this);
        AnalyticsTracker.trackState(IfsAppState.MFA_EDIT_NUMBER);
    }
}
