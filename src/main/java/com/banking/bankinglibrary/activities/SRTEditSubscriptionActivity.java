package com.banking.bankinglibrary.activities;

import android.os.Bundle;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Scheduled transfer editor. With KEY_CONFIGURATION_SCREEN it shows the schedule configuration
 * (start, frequency, end) and returns it under "CONFIGKEY"; otherwise the create/edit screen.
 */
public class SRTEditSubscriptionActivity extends IFSActivityController {
    public static final String KEY_CONFIGURATION_SCREEN = "SRT_CONFIGURATION_SCREEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.NavBarTitle_Transfers);
        showHostedFragment(savedInstanceState, () -> getIntent().getBooleanExtra(KEY_CONFIGURATION_SCREEN, false)
                ? new SRTCreateSubscriptionConfigurationFragment()
                : new SRTEditSubscriptionFragment(), true);
    }
}
