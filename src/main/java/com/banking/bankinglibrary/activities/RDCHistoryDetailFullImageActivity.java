/*
 * Shows the full-image check history fragment in a phone or tablet layout, with the same title and
 * back arrow as the detail screen. The screen is kept in landscape and follows the sensor between
 * the two landscape directions.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Controller class for RDC - History Detail Full Image view screen
 *
 */
public class RDCHistoryDetailFullImageActivity extends IFSActivityController {
    @Override
    public final int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.rdc_check_history_detail_full_image_activity;
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.rdc_check_history_detail_full_image_activity_tab;
        }
        actionBarWrapper.setTitleResource(R.string.Title_Check_History_Detail);
        // The full-image fragment goes into the container id listed here in either layout.
        setupContentLayout(layoutId, false, new int[]{R.id.check_history_detail_full_image_fragment});
        // should have a back arrow
        actionBarWrapper.setBackArrowVisible(true);
    }
}
