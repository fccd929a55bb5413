/*
 * Hosts the MFA verify-code fragment in one layout for every device, titled with the secure-login
 * string. The options menu relabels the shared logout item as start over and then passes the menu
 * to Utils.hideLogoutMenuItems.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class MFAVerifyCodeActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.mfa_verify_code_activity;
        // Unlike the other MFA screens, the home button stays enabled here while still drawn with
        // the no-back indicator.
        actionBarWrapper.setHomeButtonEnabled(true);
        actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        setupContentLayout(layout, false, new int[] {R.id.fragment_mfaVerifyCode});    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        MenuItem logout= menu.findItem(R.id.app_header_logout);
        logout.setTitle(Utils.getStringResource(R.string.mfa_start_over));

        Utils.hideLogoutMenuItems(menu);
        return true;
    }

}
