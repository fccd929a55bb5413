/*
 * Hosts the mobile cash withdrawal flow around an MCWFragment, which onAttachFragment captures by
 * id. Touch, back-key and back-action handling all read that fragment's state and amount. A state
 * of 1 with a complete transaction logs a saved-transaction event. The activity registers with the
 * Utils event bus between onResume and onPause, so the ExitEvent and ProceedEvent subscribers fire
 * only while it is resumed. A ProceedEvent moves on to MCWQRSetupActivity.
 */
package com.banking.bankinglibrary.activities;

import app.common.McwTransactionHelper;
import app.common.LaunchTimer;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import events.ExitEvent;
import events.ProceedEvent;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

@Deprecated
public class MCWActivity extends IFSActivityController {
    /**
     * Set in onAttachFragment; the handlers below dereference it without a null check, so they
     * assume the fragment is already attached.
     */
    public MCWFragment mcwFragment;
    public final McwTransactionHelper transactionHelper = new McwTransactionHelper();
    /**
     * Keeps bus register and unregister paired, so repeated resume or pause calls touch the bus
     * only once each.
     */
    public boolean utilsRegistered;

    @Override
    public final void onBackPressedAction(int backButtonEnum) {
        MCWFragment fragment = this.mcwFragment;
        // In state 1, a complete amount and account are logged as saved before the normal back
        // handling runs.
        if(1 == fragment.state) {
            if(McwTransactionHelper.isTransactionComplete(fragment.amount, fragment.accountId)) {
                AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
            }
        }
        super.onBackPressedAction(backButtonEnum);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        BaseBankingFragment fragment = this.mcwFragment;
        // 0 is MotionEvent.ACTION_DOWN, so the check runs once per gesture, at its start.
        if(event.getAction() == 0) {
            boolean editTextFocused;
            if((fragment.host != null ? fragment.host.getCurrentFocus() : null) != null) {
                editTextFocused = (fragment.host != null ? fragment.host.getCurrentFocus() : null) instanceof EditText;
            } else {
                editTextFocused = false;
            }

            // Touching outside the focused field clears focus and hides the keyboard
            if(editTextFocused) {
                View focused = null;
                if(fragment.host != null) {
                    focused = fragment.host.getCurrentFocus();
                }
                Rect rect = new Rect();
                focused.getGlobalVisibleRect(rect);
                // Raw screen coordinates are compared with the field's global rect. A tap inside
                // the focused field keeps the keyboard; a tap anywhere else clears focus and hides
                // the keyboard. The event is still dispatched either way.
                if(!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    focused.clearFocus();
                    ((InputMethodManager) fragment.getSystemService("input_method")).hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public final void updateControllerTitles() {
        MCWFragment fragment = this.mcwFragment;
        if(1 == fragment.state) {
            if(McwTransactionHelper.isTransactionComplete(fragment.amount, fragment.accountId)) {
                AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
            }
        }
        super.updateControllerTitles();
    }

    @Override
    public final void onAttachFragment(Fragment frag) {
        super.onAttachFragment(frag);
        // Only the fragment with the mobile-cash container id is kept; other attached fragments
        // are ignored.
        if(R.id.fragment_mobile_cash_account == frag.getId()) {
            this.mcwFragment = (MCWFragment)frag;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.navigationPending = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        this.actionBar.setHomeButtonEnabled(!this.navigationPending);
        this.actionBar.setNavigationIcon(0);
        this.setMenuMode(0);
        this.setupContentLayout(R.layout.mcw_activity, false, new int[]{R.id.fragment_mobile_cash_account});
        // Records that the user has opened this feature.
        Utils.saveKnownFeature("mcw_feature");
        AnalyticsTracker.resume(this);
    }

    @Subscribe
    public void onExit(ExitEvent event) {
        // When launched from the bottom navigation, an exit event leaves the activity open.
        if(!this.navigationPending) {
            this.finish();
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is routed by fragment state: state 0 with an amount above zero (e.g. 20.0) sets
        // state 99 and cancels, state 1 saves, and anything else steps the fragment back. The
        // method returns false for the back key.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MCWFragment fragment = this.mcwFragment;
            int state = fragment.state;
            if(state == 0 && 0.0F < fragment.amount) {
                fragment.state = 99;
                fragment.onMCWCancel(null);
            } else if(1 == state) {
                fragment.onMCWSave(null);
            } else {
                fragment.goBack();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public final void onPause() {
        AnalyticsTracker.pause();
        // Unregistered before super.onPause so no bus event reaches the activity while it is
        // pausing.
        if(this.utilsRegistered) {
            this.utilsRegistered = false;
            Utils.getInstance().unregister(this);
        }

        super.onPause();
    }

    @Subscribe
    public void onProceed(ProceedEvent event) {
        // Continues to QR setup and removes this screen from the back stack.
        this.startActivity(new Intent(this, MCWQRSetupActivity.class));
        this.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(!this.utilsRegistered) {
            Utils.getInstance().register(this);
            this.utilsRegistered = true;
        }

        // Section tracking runs on every resume; onCreate already resumed the tracker.
        AnalyticsTracker.trackSection(IfsAppSection.MCW);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clears any leftover scan-timeout flag each time the screen starts, when the store
        // exists.
        LaunchTimer launchTimer = McwTransactionHelper.getPendingTransactionStore();
        if(launchTimer != null) {
            launchTimer.remove("KEY_MCW_SCAN_TIMED_OUT");
        }

    }
}
