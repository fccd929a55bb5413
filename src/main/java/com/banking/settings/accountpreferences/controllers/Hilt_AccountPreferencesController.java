package com.banking.settings.accountpreferences.controllers;

import com.banking.bankinglibrary.controller.IFSActivityController;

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
}
