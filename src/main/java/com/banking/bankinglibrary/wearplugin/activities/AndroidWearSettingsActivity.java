/*
 * Hosts the wear quick-balance settings screen and, when it is started with a Google Play error
 * code extra, shows the Google Play services error dialog. The handledIntent flag records that the
 * dialog has been dealt with, either by being cancelled or by its result coming back under request
 * code 1001. The flag is saved in the instance bundle so a recreated activity does not show the
 * dialog again. On pause, the shared AppSession is given this activity before detach and release
 * are called.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import app.common.AppSession;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.google.android.gms.common.GoogleApiAvailability;

import session.SessionManager;

public class AndroidWearSettingsActivity extends IFSActivityController
{
    public final AppSession wearManager = AppSession.getInstance();
    /**
     * Set true once the error dialog is cancelled or returns a result, so onResume shows the
     * dialog at most once for this intent.
     */
    public boolean handledIntent;

    public final class CancelListener implements DialogInterface.OnCancelListener
    {
        public AndroidWearSettingsActivity activity;

        public CancelListener()
        {
            this.activity = AndroidWearSettingsActivity.this;
        }

        @Override
        public final void onCancel(DialogInterface dialog)
        {
            if (this.activity != null) {
                this.activity.handledIntent = true;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1001 is the request code passed to getErrorDialog in onResume; any other code is handled
        // by the controller.
        if (requestCode != 1001) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            this.handledIntent = true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.actionBarWrapper.setTitle(R.string.android_wear_text);
        setupContentLayout(R.layout.activity_android_wear_settings, false, new int[]{R.id.fragment_settings});
        // The flag is reset first and then restored from the bundle, so a recreation after the
        // dialog was handled does not reopen it.
        this.handledIntent = false;
        if (savedInstanceState != null) {
            this.handledIntent = savedInstanceState.getBoolean("LOCAL_INTENT_HANDLED_KEY");
        }
        this.actionBarWrapper.setHomeEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(this.actionBarWrapper.menuResource, menu);
        if (!SessionManager.getInstance().isLoggedIn) {
            setOptionsVisibility(4);
        } else {
            setOptionsVisibility(0);
        }
        return true;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        this.wearManager.activity = this;
        this.wearManager.detach();
        this.wearManager.release();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Intent i = getIntent();
        if (i != null && !this.handledIntent && i.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY")) {
            int errorCode = i.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1);
            // -1 is the default passed to getIntExtra, so a stored -1 or an extra of the wrong
            // type shows nothing.
            if (-1 != errorCode) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 1001, new CancelListener()).show();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LOCAL_INTENT_HANDLED_KEY", this.handledIntent);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
