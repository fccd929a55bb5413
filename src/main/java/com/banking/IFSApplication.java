package com.banking;

import android.preference.PreferenceManager;

import com.banking.bankinglibrary.utils.Utils;

import app.common.PreferenceStore;
import app.injection.InjectableApplication;

/**
 * The app's Application: keeps the application context for the static helpers and opens the
 * default preferences before any screen starts.
 */
public class IFSApplication extends InjectableApplication {

    private static IFSApplication instance;

    /** Whether the menu draws horizontal separators between its groups. */
    public boolean hSeperatorEnabled = false;

    public static IFSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        Utils.appContext = getApplicationContext();
        Utils.context = Utils.appContext;
        PreferenceStore.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        super.onCreate();
    }
}
