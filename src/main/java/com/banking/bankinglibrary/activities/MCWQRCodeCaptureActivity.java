/*
 * Hosts the QR reader fragment and turns its bus events into an activity result for the caller. A
 * successful scan returns the interaction and ATM ids with RESULT_OK. A repeated interaction id, a
 * reader error and a timeout all return result code 11, told apart by their extras, and a close
 * returns RESULT_CANCELED. Bus registration is guarded by eventsRegistered across onResume and
 * onPause. localDialogOpen survives recreation through the saved-instance bundle.
 */
package com.banking.bankinglibrary.activities;

import app.common.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

import app.events.QrCodeScannedEvent;
import app.events.QrErrorEvent;
import app.events.QrCloseEvent;
import events.QrTimeoutEvent;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

public class MCWQRCodeCaptureActivity extends IFSActivityController {
    /**
     * Restored from the saved bundle in onCreate, written back in onSaveInstanceState, and cleared
     * when a dialog confirmation finishes the screen.
     */
    public boolean localDialogOpen;
    public boolean eventsRegistered;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar.setTitle(R.string.mcw_qrcode_capture_screen_title);
        this.actionBar.setBackButtonVisible(false);
        this.setMenuMode(0);
        this.localDialogOpen = false;
        this.eventsRegistered = false;
        if(savedInstanceState != null) {
            this.localDialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        }

        // Adds a window flag before the layout is set, for as long as this activity is shown.
        this.getWindow().addFlags(128);
        this.setupContentLayout(R.layout.mcw_qrcode_capture_activity, false, new int[]{R.id.fragment_qrcode_reader});
        AnalyticsTracker.resume(this);
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        this.localDialogOpen = false;
        this.finish();
    }

    @Subscribe
    public void onHandleDecodeEvent(QrCodeScannedEvent event) {
        Context appContext = Utils.appContext;
        ((Vibrator)this.getSystemService("vibrator")).vibrate(200L);
        String lastInteractionId = PreferenceStore.getString("LastUsedInteractionId");
        boolean isDoubleScan;
        // A scan counts as a repeat only when it matches the last stored id. If the stored id is
        // "A", a new "A" is rejected and "B" is accepted and stored. With nothing stored, every
        // scan is accepted.
        if(lastInteractionId != null && lastInteractionId.equals(event.interactionId)) {
            isDoubleScan = true;
        } else {
            isDoubleScan = false;
        }

        Intent result;
        if(isDoubleScan) {
            result = new Intent();
            result.putExtra("DOUBLE_SCAN_ERROR_EVENT", Boolean.valueOf(true));
            this.setResult(11, result);
            this.finish();
        } else {
            // The id is stored before returning, so scanning the same code again later is reported
            // as a double scan.
            PreferenceStore.putString("LastUsedInteractionId", event.interactionId);
            result = new Intent();
            result.putExtra("interactionId", event.interactionId);
            result.putExtra("atmId", event.atmId);
            this.setResult(RESULT_OK, result);
            this.finish();
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back returns to QR setup rather than to whatever screen launched this one, and the
            // key is reported as handled.
            this.startActivity(new Intent(this, MCWQRSetupActivity.class));
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public final void onPause() {
        if(this.eventsRegistered) {
            this.eventsRegistered = false;
            Utils.getInstance().unregister(this);
        }

        AnalyticsTracker.pause();
        super.onPause();
    }

    @Subscribe
    public void onQRCodeReaderErrorEvent(QrErrorEvent event) {
        Intent result = new Intent();
        // The caller receives the error type's enum name as a string under this key.
        result.putExtra("LOCAL_READER_ERROR_EVENT", event.errorType.name());
        this.setResult(11, result);
        this.finish();
    }

    @Subscribe
    public void onQRCodeScannerCloseEvent(QrCloseEvent event) {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Subscribe
    public void onQRCodeScannerTimeoutEvent(QrTimeoutEvent event) {
        Intent result = new Intent();
        // Same result code as the error paths; only this extra marks a timeout.
        result.putExtra("LOCAL_TIMEOUT_EVENT", true);
        this.setResult(11, result);
        this.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(!this.eventsRegistered) {
            // Subscribers receive scan, error, close, timeout and dialog events only between this
            // call and onPause.
            Utils.getInstance().register(this);
            this.eventsRegistered = true;
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LOCAL_DIALOG_OPEN", this.localDialogOpen);
    }
}
