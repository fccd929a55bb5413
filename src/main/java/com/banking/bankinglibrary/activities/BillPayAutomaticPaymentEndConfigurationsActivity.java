/*
 * Shows the automatic payment end configuration screen: onCreate sets the title, lays out the
 * content with its fragment id and calls setScreenMode with 0. onResume resumes AnalyticsTracker
 * and onPause pauses it, each after the base call, so tracking covers only the time the screen is
 * in the foreground.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class BillPayAutomaticPaymentEndConfigurationsActivity extends IFSActivityController
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitleResource(R.string.bill_pay_automatic_payment_end_configuration_title);
        setupContentLayout(R.layout.bill_pay_automatic_payment_end_configurations, false, new int[] { R.id.bill_pay_automatic_payment_end_configurations_fragment });
        setScreenMode(0);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        AnalyticsTracker.resume(this);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        AnalyticsTracker.pause();
    }
}
