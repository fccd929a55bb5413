/*
 * Shows the automatic payment email screen: onCreate lays out the content with the email fragment
 * id, sets the title text from a string resource and turns back navigation on. onResume resumes
 * AnalyticsTracker and onPause pauses it, each after the base call, so tracking covers only the
 * time the screen is in the foreground.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class BillPayAutomaticPaymentEmailActivity extends IFSActivityController
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupContentLayout(R.layout.bill_pay_automatic_payment_email_activity, false, new int[] { R.id.bill_pay_automatic_payment_email_fragment });


        actionBarWrapper.setTitleText(Utils.getStringResource(R.string.bill_pay_automatic_payment_email_title));

        actionBarWrapper.setBackEnabled(true);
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
