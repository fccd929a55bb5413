/*
 * Shows the check history detail fragment in a phone or tablet layout, with a fixed title and a
 * back arrow.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Controller class for the RDC - Check History Detail
 *
 */
public class RDCHistoryDetailActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.rdc_check_history_detail_activity;
        if (DeviceCapabilities.isTablet()) {
            layoutId = R.layout.rdc_check_history_detail_activity_tab;
        }
        // The title is set before setupContentLayout; the back arrow is enabled after it.
        actionBarWrapper.setTitleResource(R.string.Title_Check_History_Detail);
        setupContentLayout(layoutId, false, new int[]{R.id.check_history_detail_fragment});
        // should have a back arrow
        actionBarWrapper.setBackArrowVisible(true);
    }

}
