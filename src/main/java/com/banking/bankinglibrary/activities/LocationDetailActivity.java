/*
 * Shows the detail screen for one location in its layout. The bottom navigation bar is made
 * visible only for a signed-in session, and only if the base class provides it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import session.SessionManager;

public class LocationDetailActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.setTitle(R.string.locations_detail_screen_title);
        this.setupContentLayout(R.layout.location_detail_activity, false, new int[]{R.id.fragment_location_detail});
        SessionManager session = SessionManager.getCurrent();
        // bottomNav comes from the base controller and may be null, so it is checked before use.
        if(session.isLoggedIn && this.bottomNav != null) {
            this.bottomNav.setVisibility(View.VISIBLE);
        }
    }
}
