/*
 * Shows the add payee screen: it sets the title and lays out the content with the add payee
 * fragment id, and does nothing else.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayAddPayeeActivity extends IFSActivityController
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitleResource(R.string.Add_payee_screen_title);

        setupContentLayout(R.layout.bill_pay_add_payee_activity, false, new int[] { R.id.fragment_addpayee });
    }
}
