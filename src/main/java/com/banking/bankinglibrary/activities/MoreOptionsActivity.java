/*
 * Builds the More screen by committing a MoreOptionsFragment into its layout and registering it as
 * a controller. On resume and on restart, when bottom navigation is enabled and
 * Utils.lastSessionId holds a pending navigation item id, the activity either navigates to that
 * item or, if it equals Utils.lastAccountId, clears it. Analytics is attached on resume to record
 * MORE and detached on pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listeners.MoreOptionsFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import session.SessionManager;

import tracking.AnalyticsTracker;

import java.util.Objects;

public class MoreOptionsActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",false);


        // The fragment receives the bottom-navigation flag through its arguments bundle; the flag
        // is false when the intent lacks the extra.
        Bundle moreOptionsBundle = new Bundle();
        moreOptionsBundle.putBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", navigationPending);

        setupContentLayout(R.layout.more_options_activity_layout, true, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        MoreOptionsFragment moreOptionsFragment = new MoreOptionsFragment();
        moreOptionsFragment.setArguments(moreOptionsBundle);
        ft.replace(R.id.more_options_fragment, moreOptionsFragment, null);
        // The fragment is registered under its container id before the transaction commits.
        registerController(moreOptionsFragment, R.id.more_options_fragment);
        ft.commit();

        if(SessionManager.getInstance().bottomNavigationEnabled) {
            bottomNav.setVisibility(View.VISIBLE);
            // Ensure the current navigation item in the menu is set
            setSelectedNavigationItem(0);

        }

    }
    @Override
    public final void onResume()
    {
        super.onResume();
        AnalyticsTracker.attach(this);
        AnalyticsTracker.trackState(IfsAppState.MORE);

        // The isRefreshing check applies only here; onRestart, which runs before onResume on a
        // restart, does the same redirect without it. Objects.equals accepts a null lastAccountId,
        // so any non-null session id then counts as different and triggers navigation; equal ids,
        // such as both "X", just clear the pending id.
        if (Utils.lastSessionId != null && SessionManager.getInstance().bottomNavigationEnabled && !Utils.isRefreshing )
        {
            if (!Objects.equals(Utils.lastSessionId, Utils.lastAccountId))
                NavigationManager.navigateTo(this,NavigationManager.findNavigationItem(Utils.lastSessionId));
            else
                Utils.lastSessionId = null;
        }
    }
    @Override
    public final void onPause()
    {
        super.onPause();
        AnalyticsTracker.detach();
    }
    @Override
    public final void onRestart()
    {
        super.onRestart();
        if (Utils.lastSessionId != null && SessionManager.getInstance().bottomNavigationEnabled)
        {
            if (!Objects.equals(Utils.lastSessionId, Utils.lastAccountId))
                NavigationManager.navigateTo(this,NavigationManager.findNavigationItem(Utils.lastSessionId));
            else
                Utils.lastSessionId = null;
        }
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MORE;
    }

}
