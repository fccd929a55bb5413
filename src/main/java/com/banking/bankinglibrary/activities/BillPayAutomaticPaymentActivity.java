/*
 * Shows the automatic payments screen: after the base setup it sets the title, lays out the
 * content with the automatic payments fragment id and calls setScreenMode with 0.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAutomaticPaymentActivity extends IFSActivityController
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitleResource(R.string.bill_pay_automatic_payment_screen_title);

        setupContentLayout(R.layout.bill_pay_automatic_payments_activity, false, new int[] { R.id.bill_pay_automatic_payments_fragment });

        setScreenMode(0);
    }
}
