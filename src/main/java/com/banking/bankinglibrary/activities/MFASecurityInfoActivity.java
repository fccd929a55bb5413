/*
 * Hosts the MFA security-info fragment with the same tablet or phone layout choice and
 * secure-login title as the poll-status screen. Its options menu relabels the shared logout entry
 * as start over. The analytics tracker is attached on each resume, where the MFA_SECURITY state is
 * recorded, and detached on each pause, so it is bound only while this screen is in the
 * foreground.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFASecurityInfoActivity extends IFSActivityController
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_security_info_activity;
        // Tablets swap to the _tab layout and hide the up arrow; phones disable the home button
        // and set the no-back indicator instead.
        if(DeviceCapabilities.isTablet())
        {
            layout = R.layout.mfa_security_info_activity_tab;
            actionBarWrapper.setDisplayHomeAsUpEnabled(false);
        }
        else
        {
            actionBarWrapper.setHomeButtonEnabled(false);
            actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout, false, new int[] {R.id.fragment_mfaSecurityInfo});
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        MenuItem logout= menu.findItem(R.id.app_header_logout);
        logout.setTitle(getString(R.string.mfa_start_over));

        Utils.hideLogoutMenuItems(menu);
        return true;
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
        AnalyticsTracker.trackState(IfsAppState.MFA_SECURITY);
    }
}
