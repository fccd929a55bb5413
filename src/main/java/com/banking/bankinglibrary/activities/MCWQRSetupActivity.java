/*
 * Runs the QR setup screen: it starts the QR capture screen, handles its result, and shows problem
 * or cancel dialogs whose button events come back over the event bus. In onResume the activity
 * registers on the bus, and in onPause it unregisters. A ScanStartedEvent or a retry confirmation
 * starts capture with request code 31. onActivityResult then either forwards the result intent to
 * MCWServiceActivity or shows one of three problem dialogs. The shared dialogOpen flag keeps at
 * most one dialog of this activity on screen and survives recreation through the saved instance
 * state.
 */
package com.banking.bankinglibrary.activities;

import app.common.LaunchTimer;
import app.common.McwTransactionHelper;
import app.common.ActionLauncher;
import app.flow.nav.FlowNavigator;
import app.events.ScanStartedEvent;
import app.events.ReceiptToggleEvent;
import app.mcw.McwResult;
import app.transfer.ui.MessageDialogFragment;
import app.ui.MCWQRSetupInjector;
import tracking.AnalyticsTracker;
import session.SessionManager;
import com.squareup.otto.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

public class MCWQRSetupActivity extends MCWQRSetupInjector {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Used only in the default branch of onDialogConfirmationEvent, for a confirmation whose type
     * is neither 1 nor 2, such as the one posted by the cancel dialog.
     */
    public FlowNavigator exitHandler;

    /**
     * Set by both dialog builders, cleared by either bus handler when a dialog button is pressed,
     * and restored in onCreate so a recreated activity does not stack a second dialog.
     */
    public boolean dialogOpen;

    private static final String LOCAL_DIALOG_OPEN = "LOCAL_DIALOG_OPEN";

    public AccessibilityHandler handler;

    /**
     * Keeps bus register and unregister paired across onResume and onPause, so the activity is
     * never registered twice.
     */
    public boolean registered;

    public final McwTransactionHelper preferenceStore = new McwTransactionHelper();

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The capture result intent is reused with its extras and retargeted to
        // MCWServiceActivity, then this screen finishes.
        if(resultCode == RESULT_OK){

            data.setClass(this, MCWServiceActivity.class);
            startActivity(data);
            finish();
        }
        // 11 is the error result of the QR capture screen
        else if (resultCode == 11){

            // The error flags are checked in order: duplicate scan, then timeout, then reader
            // error. Only the first match shows a dialog, and its extra is removed from the
            // intent.
            if(data.getBooleanExtra("DOUBLE_SCAN_ERROR_EVENT", false)){

                data.removeExtra("DOUBLE_SCAN_ERROR_EVENT");
                final String duplicateTitle = Utils.getStringResource(R.string.mcw_duplicate_qr_code_title);
                final String duplicateMessage = Utils.getStringResource(R.string.mcw_duplicate_qr_code);
                final String positive = Utils.getStringResource(R.string.mcw_try_again_btn);
                final String negative = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
                showQrProblemDialog(duplicateTitle, duplicateMessage, positive, new DialogConfirmationEvent(1), negative, new DialogRejectionEvent(1));
            }
            else if(data.getBooleanExtra("LOCAL_TIMEOUT_EVENT", false)){

                AnalyticsTracker.trackState(IfsAppState.MCW_QR_CODE_SCAN_TIMEOUT);
                data.removeExtra("LOCAL_TIMEOUT_EVENT");
                final String qrUnreadTitle = Utils.getStringResource(R.string.mcw_qr_unread_title);
                final String mainBtnTitle = Utils.getStringResource(R.string.mcw_try_again_btn);
                final String cancelBtnTitle = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);

                // With a pending store, the first timeout finds the flag false, shows the retry
                // message and sets the flag. The second timeout finds it true and shows the second
                // message. Without a pending store, every timeout counts as the first.
                final boolean secondTime = isQrTimedOutSecondTime();
                final String timeoutMessage = secondTime ? Utils.getStringResource(R.string.mcw_qr_timeout_second_msg) : Utils.getStringResource(R.string.mcw_qr_timeout_retry);
                if (!secondTime) {

                    preferenceStore.getClass();
                    final LaunchTimer tempStore = McwTransactionHelper.getPendingTransactionStore();
                    if (tempStore != null) {
                        tempStore.putBoolean("KEY_MCW_SCAN_TIMED_OUT", true);
                    }
                }
                showQrProblemDialog(qrUnreadTitle, timeoutMessage, mainBtnTitle, new DialogConfirmationEvent(1), cancelBtnTitle, new DialogRejectionEvent(1));
            }
            else if(!TextUtils.isEmpty(data.getStringExtra("LOCAL_READER_ERROR_EVENT"))){

                data.removeExtra("LOCAL_READER_ERROR_EVENT");
                final String qrUnreadTitle = Utils.getStringResource(R.string.mcw_qr_unread_title);
                final String mainBtnTitle = Utils.getStringResource(R.string.mcw_try_again_btn);
                final String cancelBtnTitle = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
                final String errorMsg = Utils.getStringResource(R.string.mcw_qr_camera_error);
                // Type 2 marks the camera error, but onDialogConfirmationEvent retries capture for
                // type 2 exactly as for type 1.
                showQrProblemDialog(qrUnreadTitle, errorMsg, mainBtnTitle, new DialogConfirmationEvent(2), cancelBtnTitle, new DialogRejectionEvent(2));
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindowFlags(0);

        registered = false;
        setupContentLayout(R.layout.mcw_qr_setup_activity, false, new int[]{R.id.fragment_mobile_cash_qr_setup});

        // Restore the state of the dialog if necessary
        if (savedInstanceState == null) {
            // A fresh start has no dialog showing.
            dialogOpen = false;
        }
        else {
            dialogOpen = savedInstanceState.getBoolean(LOCAL_DIALOG_OPEN, false);
        }

        //reset the mobile qr cached data
        SessionManager.getInstance().operationResult = new McwResult(null, MCWServiceState.IDLE);

        // The handler holds only a weak reference, so queued messages do not keep a destroyed
        // activity alive.
        handler = new AccessibilityHandler();
        handler.activityRef = new WeakReference<MCWQRSetupActivity>(this);
        AnalyticsTracker.setActivity(this);
    }

    @Subscribe
    public void onDialogConfirmationEvent(final DialogConfirmationEvent event) {
        dialogOpen = false;
        // Types 1 and 2 reopen the capture screen. Any other type launches exitHandler and closes
        // this screen.
        switch (event.type) {

            case 1:
                startQRCaptureActivity();
                break;

            case 2:
                startQRCaptureActivity();
                break;

            default:
                ActionLauncher.launch(exitHandler, this, null);
                finish();
                break;
        }
    }

    @Subscribe
    public void onDialogRejectionEvent(final DialogRejectionEvent event) {
        // Rejecting only clears the flag; the user stays on this screen.
        dialogOpen = false;
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Go back to the mobile cash screen when the back button is pressed
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final Intent intent = new Intent(this, MCWActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called when the user taps the cancel button.
     */
    public void onMCWCancel(final View v) {

        // The pending transaction is cleared and the cancellation tracked even when a dialog is
        // already open; only the dialog is skipped then.
        preferenceStore.getClass();
        McwTransactionHelper.clearPendingTransaction();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_CANCELLED);
        final String message = Utils.getStringResource(R.string.mcw_transaction_cancelled);
        if (!dialogOpen) {
            dialogOpen = true;
            final String button = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
            // The no-arg event's type decides the branch taken in onDialogConfirmationEvent when
            // OK is pressed.
            final DialogConfirmationEvent event = new DialogConfirmationEvent();
            final MessageDialogFragment dialog = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", null);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", button);
            args.putParcelable("MCW_POSITIVE_EVENT", event);
            args.putString("MCW_NEGATIVE_LABEL", null);
            args.putParcelable("MCW_NEGATIVE_EVENT", null);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            // Not cancelable, so the dialog ends only through a button, whose event resets
            // dialogOpen.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public final void onPause() {
        // Unregistering here stops bus events from reaching a paused activity; onResume registers
        // again.
        if (registered) {
            registered = false;
            Utils.getInstance().unregister(this);
        }
        // Pending messages are dropped here; onResume queues the announcement again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AnalyticsTracker.clearActivity();
        super.onPause();
    }

    @Subscribe
    public void onPrintReceiptSwitchEvent(final ReceiptToggleEvent event) {
        // The receipt choice is written to the pending transaction store and dropped if there is
        // none.
        preferenceStore.getClass();
        final LaunchTimer tempStore = McwTransactionHelper.getPendingTransactionStore();
        if (tempStore != null) {
            tempStore.putBoolean("KEY_MCW_PRINT_RECEIPT", event.checked);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM_OPENED);
        if (!registered) {
            // Register for bus events
            Utils.getInstance().register(this);
            registered = true;
        }

        if (handler != null) {
            // Queued after bus registration on each resume. onPause removes it if it has not run
            // yet.
            handler.sendEmptyMessage(AccessibilityHandler.MCW_ACCESS_INITIAL);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save whether a dialog is open
        outState.putBoolean(LOCAL_DIALOG_OPEN, dialogOpen);
    }

    @Subscribe
    public void onBeginQRCodeScan(final ScanStartedEvent event){
        startQRCaptureActivity();
    }

    /**
     * Launches the QR Capture Activity on the device for capturing the QR Code
     */
    private void startQRCaptureActivity() {
        final Intent intent = new Intent(this, MCWQRCodeCaptureActivity.class);
        // onActivityResult looks only at resultCode, so this request code is not checked there.
        startActivityForResult(intent, 31);
    }

    /**
     *  Show the dialog shown when a problem occurs with the qr code.
     */
    public final void showQrProblemDialog(final String title, final String message, final String mainBtnTitle, final DialogConfirmationEvent mainEvent, final String  cancelBtnTitle, final DialogRejectionEvent cancelEvent) {

        // If a dialog is already open, the request is dropped. By then onActivityResult has
        // already removed the error extra and, for a timeout, may have set the timed-out flag.
        if (!dialogOpen) {
            dialogOpen = true;
            final MessageDialogFragment dialog = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", title);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", mainBtnTitle);
            args.putParcelable("MCW_POSITIVE_EVENT", mainEvent);
            args.putString("MCW_NEGATIVE_LABEL", cancelBtnTitle);
            args.putParcelable("MCW_NEGATIVE_EVENT", cancelEvent);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT",  null);
            dialog.setArguments(args);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager());
        }
    }

    private boolean isQrTimedOutSecondTime(){

        preferenceStore.getClass();
        final LaunchTimer tempStore = McwTransactionHelper.getPendingTransactionStore();
        // Returns false when there is no pending store, so a missing store reads as a first
        // timeout.
        return tempStore != null && tempStore.getBoolean("KEY_MCW_SCAN_TIMED_OUT");
    }

    public static final class AccessibilityHandler extends Handler {

        public static final int MCW_ACCESS_INITIAL = 100;

        /**
         * This is used to prevent leaking a reference to the activity.
         */
        public WeakReference<MCWQRSetupActivity> activityRef;

        @Override
        public final void handleMessage(final Message msg) {

            // Grab a strong reference to the activity instance for the duration of message handling
            // This may be null if the activity is currently being recreated.
            final MCWQRSetupActivity localActivity = activityRef.get();

            // Skips the message if the activity has been collected or the code is not
            // MCW_ACCESS_INITIAL.
            if ((localActivity != null) && (MCW_ACCESS_INITIAL == msg.what)) {

                final int delayTime = DEFAULT_FLAGS;

                // Send an accessibility event to our button
                final AccessibilityManager accessibilityManager = (AccessibilityManager) localActivity.getSystemService(ACCESSIBILITY_SERVICE);

                // The prompt is announced through the cancel button view, and only while
                // accessibility is enabled.
                if ((accessibilityManager != null) && (accessibilityManager.isEnabled())) {
                    final View v = localActivity.findViewById(R.id.mobile_cash_cancel);
                    String msgText = Utils.getStringResource(R.string.mcw_touch_for_qr_code);
                    v.announceForAccessibility(msgText);
                }
            }
        }
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        // Reports MOBILE_CASH as this screen's navigation item.
        return StaticNavigationItem.MOBILE_CASH;
    }

}
