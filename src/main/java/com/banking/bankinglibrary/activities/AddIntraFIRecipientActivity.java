/*
 * Hosts the add-recipient form and reports its outcome to the caller. On success it returns result
 * code 3 with the new recipient id under ADD_INTRA_FI_RECIPIENT_ID_KEY; on failure or a back press
 * it returns code 2, and it finishes in every case. The event bus delivers the add event only
 * between onResume and onPause.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import events.IntraFIAddEvent;

import tracking.AnalyticsTracker;

import com.squareup.otto.Subscribe;

public class AddIntraFIRecipientActivity extends IFSActivityController {
    @Override
    public final boolean onOptionItemSelected(int itemID) {
        if (android.R.id.home == itemID) {
            hideKeyboard();
        }
        return super.onOptionItemSelected(itemID);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarHelper.setTitle(com.banking.bankinglibrary.R.string.add_recipient_screen_title);
        setupContentLayout(com.banking.bankinglibrary.R.layout.add_intra_fi_recipient_activity, false,
                new int[]{com.banking.bankinglibrary.R.id.fragment_add_recipient});
        // Records the add-recipient state once at creation, not on each resume.
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADD);
    }

    @Subscribe
    public void onIntraFIAddSuccessEvent(IntraFIAddEvent event) {
        if (event.success) {
            AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADDED);
            String recipientId = event.recipientId;
            Intent intent = new Intent();
            intent.putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", recipientId);
            setResult(3, intent);
            finish();
        } else {
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // prepareToLeave runs before the result is set; returning true consumes the key, so super
        // is not called.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            prepareToLeave();
            setResult(2, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // Unregisters before super.onPause, mirroring the registration that follows
        // super.onResume.
        Utils.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Utils.getEventBus().register(this);
    }
}
