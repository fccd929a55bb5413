/*
 * Shows the automatic payment amount screen by laying out the content with the amount fragment id,
 * then setting the title, turning back navigation on and calling setScreenMode with 0.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAutomaticPaymentAmountConfigurationActivity extends IFSActivityController
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupContentLayout(R.layout.automatic_payment_amount_activity_layout, false, new int[] { R.id.automatic_payment_amount_fragment });

        actionBarWrapper.setTitleResource(R.string.automatic_payment_amount_title);

        actionBarWrapper.setBackEnabled(true);

        setScreenMode(0);

    }
}
