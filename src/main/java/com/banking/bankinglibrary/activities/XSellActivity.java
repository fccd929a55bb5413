/*
 * Shows the cross-sell fragment in a layout without the toolbar, and hides the keyboard when the
 * home item is used.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class XSellActivity extends IFSActivityController
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        toolbarManager.showToolBar(false);
        setupContentLayout(R.layout.activity_xsell, true, new int[]{R.id.fragment_xsell});
    }

    @Override
    public final boolean onHomeItemSelected(int homeItemId)
    {
        // The keyboard is hidden before the base class handles the home item, and the base class's
        // result is returned in every case.
        if (android.R.id.home == homeItemId)
        {
            hideKeyboard();
        }
        return super.onHomeItemSelected(homeItemId);
    }
}
