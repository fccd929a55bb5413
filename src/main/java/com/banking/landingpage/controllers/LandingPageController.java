/*
 * Builds a LandingPageView as the activity's content, takes its title from the launching intent's
 * SCREEN_TITLE extra, and turns header taps into back navigation.
 */
package com.banking.landingpage.controllers;

import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.landingpage.views.LandingPageView;

import app.network.BankingApiService;

/**
 * Screen of a landing page opened from a link; its header goes back.
 */
public class LandingPageController extends IFSActivityController implements LandingPageView.ControllerInterface {

    public BankingApiService api;
    public LandingPageView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new LandingPageView(this);
        view.setControllerInterface(this);
        String title = getIntent().getStringExtra("SCREEN_TITLE");
        // Without the extra, the header stays empty and the action bar title is left unchanged.
        if (title != null) {
            view.setHeaderText(title);
            actionBarWrapper.setTitle(title);
        }
        setContentGroup(view);
    }

    @Override
    public void onHeaderClicked() {
        onBackPressed();
    }
}
