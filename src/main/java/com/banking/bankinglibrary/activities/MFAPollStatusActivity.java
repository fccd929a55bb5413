/*
 * Hosts the MFA poll-status fragment in a screen titled with the mfa_secure_login string, choosing
 * a tablet or phone layout at creation. The options menu reuses the shared action-bar menu but
 * relabels its logout entry as a start-over action before passing the menu to
 * Utils.hideLogoutMenuItems.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.ui.MfaPollStatusInjectingActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class MFAPollStatusActivity extends MfaPollStatusInjectingActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_poll_status_activity;
        // Tablets get the _tab layout and no up arrow; phones keep the home button disabled and
        // show the no-back drawable as its indicator.
        if(DeviceCapabilities.isTablet())
        {
            layout = R.layout.mfa_poll_status_activity_tab;
            actionBarWrapper.setDisplayHomeAsUpEnabled(false);
        }
        else
        {
            actionBarWrapper.setHomeButtonEnabled(false);
            actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        }
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout, false, new int[] {R.id.fragment_mfaPollStatus});    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        MenuItem logout= menu.findItem(R.id.app_header_logout);
        logout.setTitle(getString(R.string.mfa_start_over));

        Utils.hideLogoutMenuItems(menu);
        return true;
    }
}
