package com.banking.settings.accountpreferences.controllers;

import android.view.View;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.settings.R;

import app.settings.preferences.ControllerBackHandler;

/** Hilt base of AccountPreferencesController: injects it once its context is available. */
public abstract class Hilt_AccountPreferencesController extends IFSActivityController {
    public boolean injected = false;

    public Hilt_AccountPreferencesController() {
        this.addOnContextAvailableListener(new ControllerBackHandler(this));
    }

    @Override
    public void inject() {
        if (!this.injected) {
            this.injected = true;
        }
    }

    /** Shows the given layout as the screen's content. */
    public void setContentLayout(View content) {
        setContentGroup(content);
    }

    /** The reorderable accounts list of the content layout. */
    public View getAccountsView() {
        return findViewById(R.id.account_preferences_view);
    }

    /** Shows or hides the "no accounts" view of the content layout. */
    public void setupNoAccounts(int visibility) {
        View noAccounts = findViewById(R.id.account_preferences_none_view);
        if (noAccounts != null) {
            noAccounts.setVisibility(visibility);
        }
    }

    /** Hook for when the preferences configuration can't be loaded. */
    public void onConfigurationFailed() {
    }

    /** Hook for when saving the account changes failed with the given result code. */
    public void onUpdateAccountsFailed(int resultCode) {
    }
}
