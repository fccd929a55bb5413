/*
 * Hosts SettingsFragment under the settings title and reports SETTINGS as its navigation item; it
 * extends SettingsActivityBase rather than IFSActivityController.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SettingsFragment;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import app.ui.SettingsActivityBase;

/**
 * Hosts the settings hub.
 */
public class SettingsActivity extends SettingsActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.my_settings_default_title);
        // The back button is hidden only when the bottom navigation flag is true; when the extra
        // is absent the flag is false.
        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setBackButtonVisible(!navigationPending);
        showHostedFragment(savedInstanceState, SettingsFragment::new, true);
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.SETTINGS;
    }
}
