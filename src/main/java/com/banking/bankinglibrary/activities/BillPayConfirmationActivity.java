/*
 * Shows the bill pay confirmation screen with the success title and the confirmation fragment id.
 * onResume resumes AnalyticsTracker and onPause pauses it, each after the base call, so tracking
 * covers only the time the screen is in the foreground.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

public class BillPayConfirmationActivity extends IFSActivityController
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitleResource(R.string.terminal_success_screen_title);

        setupContentLayout(R.layout.bill_pay_confirmation_activity, false, new int[]
                {
                        R.id.bill_pay_confirmation_fragment
                });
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
