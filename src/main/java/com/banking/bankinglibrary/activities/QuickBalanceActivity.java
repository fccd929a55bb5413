/*
 * Shows the quick balance fragment full screen with the action bar hidden. A dark or light theme
 * is chosen by comparing the primary text colour with white. A slide-down transition is applied on
 * each resume.
 */
package com.banking.bankinglibrary.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import app.listeners.QuickBalanceFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.controller.BaseActivity;

/**
 * Controller/Activity that handles presenting the Quick Balance Fragment into view.
 */
public class QuickBalanceActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the style for the quick balance activity
        int textColor = getResources().getColor(R.color.FI_Primary_Text);
        // White primary text selects the dark theme; any other colour, including near-white,
        // selects the light theme. The theme is set before setContentView, so the layout is
        // inflated with it.
        if (textColor == Color.WHITE) {
            setTheme(R.style.qbDarkTheme);
        } else {
            setTheme(R.style.qbLightTheme);
        }

        setContentView(R.layout.activity_quick_balance);

        RelativeLayout toplayout = (RelativeLayout) findViewById(R.id.quick_balance_activity);

        // A separate wrapper is created only to hide the action bar; this screen keeps no
        // reference to it.
        new ActionBarWrapper(this).setVisible(false);

        FrameLayout containerView = (FrameLayout) findViewById(R.id.quick_balance_container);
        containerView.setVisibility(View.VISIBLE);

        // add a fragment
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.quick_balance_container, new QuickBalanceFragment(), "QuickBalanceFragment");
            fragmentTransaction.commit();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Applied on every resume, so returning to this screen also slides it down.
        this.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

}
