/*
 * Sets the automatic payment title and hosts ScheduledAutomaticPaymentFragment; it passes false as
 * the last showHostedFragment argument and leaves the back button setting to the base controller.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ScheduledAutomaticPaymentFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Lists the automatic payment rules of the payee passed as "selected_payee". */
public class ScheduledAutomaticPaymentActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.bill_pay_automatic_payment_screen_title);
        showHostedFragment(savedInstanceState, ScheduledAutomaticPaymentFragment::new, false);
    }
}
