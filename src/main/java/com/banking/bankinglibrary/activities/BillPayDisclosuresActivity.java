/*
 * Shows the disclosures that BillPayActivity opens when startup reports that disclosure acceptance
 * is required. Like that screen, it marks a bill pay navigation item chosen by the session's bma
 * flag and turns back navigation off when opened from the bottom navigation menu. It builds a
 * disclosures fragment, passes it the screen title as SCREEN_TITLE and shows it in the disclosures
 * container.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.listeners.BillPayDisclosuresFragment;
import session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

public class BillPayDisclosuresActivity extends IFSActivityController
{
    @Override
    public final StaticNavigationItem getNavigationItem()
    {
        return SessionManager.getInstance().bmaEnabled ? StaticNavigationItem.BMA_BILL_PAY : StaticNavigationItem.BILLPAY;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // BillPayActivity sets this extra when it leaves for disclosures after being opened from
        // the bottom menu.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

        if (navigationPending)
        {
            actionBarWrapper.setBackEnabled(false);
        }
        else
        {
            actionBarWrapper.setBackEnabled(true);
        }

        actionBarWrapper.setIcon(0);

        setupContentLayout(R.layout.bill_pay_disclosures_activity, false, null);

        BillPayDisclosuresFragment disclosuresFragment = new BillPayDisclosuresFragment();

        Bundle bundle = new Bundle();

        bundle.putString("SCREEN_TITLE", getTitleLabel());

        disclosuresFragment.setArguments(bundle);

        showController(disclosuresFragment, R.id.bill_pay_disclosures_fragment);
    }

}
