package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import app.common.DeviceCapabilities;

/**
 * Shows the image of a deposit slip from the transaction history. The extras DEPOSIT_SLIP_IDENTIFIER,
 * DEPOSIT_SLIP_DATE and DEPOSIT_SLIP_AMOUNT are read by the hosted image fragment.
 */
public class DepositSlipImageActivity extends IFSActivityController {

    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setVisible(false);
        if (DeviceCapabilities.isTablet()) {
            setupContentLayout(R.layout.check_display_activity_tab, false, new int[]{R.id.fragment_checkimagedisplay});
        } else {
            setupContentLayout(R.layout.check_display_activity, false, new int[]{R.id.fragment_checkimagedisplay});
        }
    }
}
