/*
 * Runs the mobile cash screen: it starts MCWService with a transaction built from the intent and
 * the pending-transaction store, then shows that work's progress. Bus events (authenticating,
 * started, success, error) become Messages whose arg1 is an MCWServiceState ordinal, and
 * ActivityHandler applies them to the wait and terminal fragments on the thread that created it in
 * onCreate. dispatchState reads the shared SessionManager operationResult: it launches the service
 * when the state is IDLE and otherwise replays the last state onto the screen. The cancel, save,
 * repeat and logout buttons clear, stage or retry the pending transaction; cancel and save open a
 * single dialog whose confirmation finishes the activity.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWTerminalFragment;
import com.banking.bankinglibrary.activities.fragment.MCWWaitFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.MCWService;
import com.banking.bankinglibrary.utils.Utils;

import app.common.ActionLauncher;
import app.common.LaunchTimer;
import app.common.McwTransactionHelper;
import app.common.PreferenceStore;

import app.transfer.ui.MessageDialogFragment;

import app.events.ErrorHolder;
import events.McwAuthenticatingEvent;
import app.events.McwTransactionStartedEvent;
import app.events.McwTransactionSuccessEvent;

import app.flow.nav.FlowNavigator;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

import app.mcw.McwResult;

import app.ui.MCWServiceInjector;

import session.SessionManager;

import com.squareup.otto.Subscribe;

public class MCWServiceActivity extends MCWServiceInjector {

    /**
     * Handed to ActionLauncher.launch when a dialog with code 2, 3 or 4 is confirmed in
     * onDialogConfirmationEvent.
     */
    public FlowNavigator dialogHelper;
    /**
     * Set to true only by the RESULT_SUCCESS branch of ActivityHandler and reset by onMCWRepeat;
     * onKeyDown checks it, and it is kept across recreation through instance state.
     */
    public boolean backButtonEnabled;
    /**
     * Makes showMessageDialog open at most one dialog; it is saved in instance state so a
     * recreated activity still knows a dialog is showing.
     */
    public boolean dialogOpen;
    /**
     * Both onStart and onResume register the listener, so this flag keeps the bus registration
     * single; onPause clears it.
     */
    public boolean eventsRegistered;
    /**
     * Session singleton whose operationResult holds the last state and error; dispatchState,
     * updateControllerTitles, onMCWRepeat and onMCWSave all read it.
     */
    public SessionManager mcwManager;
    /**
     * Captured in onAttachFragment by container id; ActivityHandler reads both fragment fields on
     * every message.
     */
    public MCWWaitFragment waitFragment;
    public MCWTerminalFragment terminalFragment;
    /**
     * Created in onCreate; each event callback returns early while it is still null.
     */
    public ActivityHandler handler;
    /**
     * Holds the pending transaction id and amount that dispatchState sends to the service and that
     * onMCWSave stages.
     */
    public final McwTransactionHelper transactionStore = new McwTransactionHelper();

    @Override
    public final void onBackNavigation(int itemId) {
        finish();
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.MOBILE_CASH;
    }

    @Override
    public final void updateControllerTitles() {
        // if we are on error and error is non-recoverable,
        // then we are forcing the user to start all over.
        // and in order to do that we need to clear out
        // our pending mcw transaction store
        final MCWError error = mcwManager.operationResult.error;
        // Only these three errors drop the pending transaction; any other error, or none, keeps it
        // so save or repeat can still use it.
        if (null != error && (MCWError.MCW_UNKNOWN_ERROR == error
                || MCWError.MCW_INITIATE_BAD_REQUEST_ERROR == error
                || MCWError.MCW_INTERACTION_NETWORK_ERROR == error)) {
            transactionStore.clearPendingTransaction();
        }
        super.updateControllerTitles();
    }

    @Override
    public final void onAttachFragment(Fragment frag) {
        super.onAttachFragment(frag);
        // Ids match the containers passed to setupContentLayout in onCreate; fragments in other
        // containers are ignored.
        if (R.id.fragment_mobile_cash_wait == frag.getId()) {
            waitFragment = (MCWWaitFragment) frag;
        } else if (R.id.fragment_mobile_cash_terminal == frag.getId()) {
            terminalFragment = (MCWTerminalFragment) frag;
        }
    }

    @Subscribe
    public void onAuthenticating(final McwAuthenticatingEvent ev) {
        Utils.logError();
        // if the UI thread is already dead...
        // we're done here...
        if (null == handler)
            return;

        // Routed through the handler so the view changes run on the handler's thread, whatever
        // thread the bus delivered on.
        Message message = MCWServiceActivity.createMessage(MCWServiceState.FETCH_AUTH_TOKEN);
        handler.sendMessage(message);
    }

    @Subscribe
    public void onComplete(final McwTransactionSuccessEvent evt) {
        Utils.logError();
        // if the UI thread is already dead...
        // we're done here...
        if (null == handler)
            return;
        // announce the pending transaction is completed!!
        final Message message = MCWServiceActivity.createMessage(MCWServiceState.RESULT_SUCCESS);
        handler.sendMessage(message);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setBackVisible(false);
        backButtonEnabled = false;
        dialogOpen = false;
        eventsRegistered = false;
        mcwManager = SessionManager.getInstance();
        setBottomNavVisibility(View.GONE);
        // restore the old state?
        if (null != savedInstanceState) {
            // Restored before the handler exists, so nothing queued can act on default values.
            dialogOpen = savedInstanceState.getBoolean("DIALOG_OPEN", false);
            backButtonEnabled = savedInstanceState.getBoolean("BACK_BUTTON_ENABLED", false);
        }

        handler = new ActivityHandler();
        // A weak reference lets queued messages find the activity gone instead of keeping it
        // alive; it must be set before any message is sent.
        handler.activityRef = new WeakReference<>(this);
        super.setupContentLayout(R.layout.mcw_service_activity, false,
                new int[]{R.id.fragment_mobile_cash_wait, R.id.fragment_mobile_cash_terminal});
        AnalyticsTracker.startScreen(this);
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent ev) {
        // Cleared for every code so a later showMessageDialog can open again.
        dialogOpen = false;
        // 2: saved, 3: save failed, 4: cancelled
        if (2 == ev.code
                || 3 == ev.code
                || 4 == ev.code) {
            ActionLauncher.launch(dialogHelper, MCWServiceActivity.this, null);
            finish();
        }
    }

    @Subscribe
    public void onError(final ErrorHolder ev) {
        Objects.toString(ev.error);
        Utils.logError();

        // if the UI thread is already dead...
        // we're done here...
        if (null == handler)
            return;

        Message message;
        // name() is called on this value, so the event must carry an error; the handler turns the
        // name back into the enum with valueOf.
        final MCWError mcwError = ev.error;
        message = MCWServiceActivity.createMessage(MCWServiceState.RESULT_FAILED);
        final Bundle data = new Bundle();
        data.putString("KEY_ERROR", mcwError.name());
        message.setData(data);
        handler.sendMessage(message);
    }

    @Subscribe
    public void onInitiating(final McwTransactionStartedEvent evt) {
        Utils.logError();
        // if the UI thread is already dead...
        // we're done here...
        if (null == handler)
            return;
        // Shows the wait fragment with the initiate text; terminal layouts stay hidden.
        final Message message = MCWServiceActivity.createMessage(MCWServiceState.INITIATE_TRANSACTION);
        handler.sendMessage(message);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed: before success it does nothing, and after success it returns to
        // MCWActivity and finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backButtonEnabled) {
                startActivity(new Intent(this, MCWActivity.class));
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void onMCWCancel(View btn) {
        // The stored interaction id is also removed so the next attempt starts a new interaction;
        // dialog code 4 then finishes the activity when confirmed.
        transactionStore.clearPendingTransaction();
        PreferenceStore.remove("LastUsedInteractionId");
        showMessageDialog(4, Utils.getStringResource(R.string.mcw_transaction_cancelled));
    }

    public void onMCWLogout(View btn) {
        transactionStore.clearPendingTransaction();
        performLogout();
    }

    public void onMCWRepeat(View btn) {

        // Read before the reset below, which discards it.
        final MCWError error = mcwManager.operationResult.error;
        // reset this state since we're retrying
        mcwManager.operationResult = new McwResult(null, MCWServiceState.IDLE);
        if (error.requiresNewInteraction()) {
            PreferenceStore.remove("LastUsedInteractionId");
        }
        // no transition on repeat so
        // lets cleanup the display
        findViewById(R.id.terminal_layout).setVisibility(View.GONE);
        actionBarWrapper.setBackVisible(false);
        setBottomNavVisibility(View.GONE);
        findViewById(R.id.mobile_cash_logout).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
        findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
        backButtonEnabled = false;

        // branches on the error's position in MCWError
        switch (error.ordinal()) {
            case 0:
            case 2:
                dispatchState();
                break;
            case 1:
            case 4:
                this.transactionStore.clearPendingTransaction();
                startActivity(new Intent(this, MCWActivity.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(this, MCWQRSetupActivity.class));
                finish();
                break;
        }
    }

    public void onMCWSave(View btn) {
        boolean transactionSaved = false;
        MCWError error = mcwManager.operationResult.error;
        boolean needToResetInteractionId = false;
        if(null != error)
        {
            // Only these two errors clear the stored interaction id; a null error leaves it in
            // place.
            needToResetInteractionId = MCWError.MCW_TID_MISMATCH == error || MCWError.MCW_OAUTH2_NETWORK_ERROR == error;
        }
        // reset the interactionId on certain errors
        if(needToResetInteractionId) {
            PreferenceStore.remove("LastUsedInteractionId");
        }

        // With no valid pending transaction, transactionSaved stays false and the failure dialog
        // (code 3) is shown.
        if (this.transactionStore.hasValidPendingTransaction()) {

            final String itxId = this.transactionStore.getPendingTransactionId();
            final float amnt = this.transactionStore.getPendingAmount();
            transactionSaved = this.transactionStore.stagePendingTransaction(amnt, itxId);
        }


        if (transactionSaved) {
            showMessageDialog(2, Utils.getStringResource(R.string.mcw_transaction_saved));
        } else {
            showMessageDialog(3, Utils.getStringResource(R.string.mcw_transaction_save_failed));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onStart and onResume, so the activity gets no bus events
        // while paused.
        if (eventsRegistered) {
            eventsRegistered = false;
            Utils.getInstance().unregisterListener(this);
        }
        AnalyticsTracker.endScreen();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Needed because coming back from a pause calls onResume without onStart.
        if (!eventsRegistered) {
            Utils.getInstance().registerListener(this);
            eventsRegistered = true;
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle toSaveState) {
        super.onSaveInstanceState(toSaveState);
        // Both flags are read back in onCreate under the same keys.
        toSaveState.putBoolean("DIALOG_OPEN", dialogOpen);
        toSaveState.putBoolean("BACK_BUTTON_ENABLED", backButtonEnabled);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!eventsRegistered) {
            Utils.getInstance().registerListener(this);
            eventsRegistered = true;
        }
        // Runs on every start, before dispatchState, so a launch in the IDLE state sees the store
        // after setExpired has run.
        final LaunchTimer store = transactionStore.getPendingTransactionStore();
        if (null != store) {
            store.setExpired("KEY_MCW_SCAN_TIMED_OUT");
        }
        // Each start re-renders the screen from operationResult, or launches the service when it
        // is IDLE.
        dispatchState();
    }

    public final void announceAccessibility(final int messageId) {
        final AccessibilityManager am = (AccessibilityManager) this.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Does nothing when accessibility is off; the drop-shadow view is only the view that makes
        // the announcement.
        if (null != am && am.isEnabled()) {
            final View dropShad = findViewById(R.id.mobile_cash_drop_shadow);
            dropShad.announceForAccessibility(Utils.getStringResource(messageId));
        }
    }

    public final void showMessageDialog(final int code, final String message) {
        // Calls made while a dialog is open are dropped; onDialogConfirmationEvent clears the flag
        // when the OK button posts its event.
        if (!dialogOpen) {
            dialogOpen = true;
            String buttonTxt = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
            DialogConfirmationEvent event = new DialogConfirmationEvent(code);
            MessageDialogFragment dialog = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", null);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", buttonTxt);
            args.putParcelable("MCW_POSITIVE_EVENT", event);
            args.putString("MCW_NEGATIVE_LABEL", null);
            args.putParcelable("MCW_NEGATIVE_EVENT", null);
            args.putString("MCW_NEUTRAL_LABEL", null);
            args.putParcelable("MCW_NEUTRAL_EVENT", null);
            dialog.setArguments(args);
            // Not cancelable, so the positive button is the only way out and the confirmation
            // event always fires.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), this.getClass().getName());
        }
    }

    public final void dispatchState() {
        final McwResult result = mcwManager.operationResult;
        final MCWServiceState state = result.state;
        // if state is idle
        // go ahead and launch the flow here...
        if (MCWServiceState.IDLE == state) {
            // launch to the service
            final Locale locFmt = Locale.US;
            final Intent intent = getIntent();
            // The interactionId and atmId extras become null when the intent or the extra is
            // missing.
            final String itxId = null != intent ? intent.getStringExtra("interactionId") : null;
            final String atmId = null != intent ? intent.getStringExtra("atmId") : null;
            // print the receipt unless the store says otherwise
            final LaunchTimer store = transactionStore.getPendingTransactionStore();
            // Receipt printing defaults to true when there is no store or the key is absent.
            final boolean prntReceipt = null != store ? store.getBoolean("KEY_MCW_PRINT_RECEIPT", true) : true;

            final String trxnId = this.transactionStore.getPendingTransactionId();
            final float pAmnt = this.transactionStore.getPendingAmount();

            final MCWTransaction trxn = new MCWTransaction(itxId, atmId, trxnId, pAmnt, prntReceipt, locFmt);
            final Intent svcIntent = new Intent(MCWServiceActivity.this, MCWService.class);
            svcIntent.putExtra("mcwTransactionKey", trxn);
            startService(svcIntent);
        } else if (MCWServiceState.RESULT_FAILED == state) {
            final MCWError error = result.error;
            final Message message = null != error ? MCWServiceActivity.createMessage(state) : MCWServiceActivity.createMessage(state);
            // Without an error the message carries no data, and the handler falls back to
            // MCW_UNKNOWN_ERROR.
            if (null != error) {
                final Bundle data = new Bundle();
                data.putString("KEY_ERROR", error.name());
                message.setData(data);
            }
            // Needs the handler from onCreate; onStart calls this after onCreate, so it is set by
            // then.
            handler.sendMessage(message);
        } else {
            final Message message = MCWServiceActivity.createMessage(state);
            handler.sendMessage(message);
        }
    }

    // an inner class that will handle state messages
    // from the long running processes driving the
    // mcw service business layer...
    public static final class ActivityHandler extends Handler {

        public WeakReference<MCWServiceActivity> activityRef;

        @Override
        public final void handleMessage(final Message msg) {
            // if the UI thread is already dead...
            // we're done here...
            final MCWServiceActivity activity = activityRef.get();
            if (null == activity)
                return;
            // decide what to do with the message here...
            final MCWServiceState state = MCWServiceState.values()[msg.arg1];
            final MCWTerminalFragment terminalFragment = activity.terminalFragment;
            final MCWWaitFragment waitFragment = activity.waitFragment;
            switch (state) {
                case FETCH_AUTH_TOKEN: {
                    // The dot animation starts only when it is not already running, so repeated
                    // wait messages do not stack delayed loops of message 100.
                    if (waitFragment.dotHandler != null && !waitFragment.dotHandler.running) {
                        waitFragment.dotHandler.running = true;
                        waitFragment.dotHandler.sendEmptyMessageDelayed(100, 500);
                    }
                    if (waitFragment.rootView != null) {
                        waitFragment.rootView.setVisibility(View.VISIBLE);
                    }
                    TextView tv = (TextView) waitFragment.findViewByIdSafe(R.id.wait_text);
                    if (tv != null) {
                        tv.setText(Utils.getStringResource(R.string.mcw_please_wait_authenticate));
                    }
                    activity.announceAccessibility(R.string.mcw_please_wait_authenticate);
                    terminalFragment.initiatedLayout.setVisibility(View.GONE);
                    terminalFragment.errorLayout.setVisibility(View.GONE);
                    break;
                }
                case INITIATE_TRANSACTION: {
                    if (waitFragment.dotHandler != null && !waitFragment.dotHandler.running) {
                        waitFragment.dotHandler.running = true;
                        waitFragment.dotHandler.sendEmptyMessageDelayed(100, 500);
                    }
                    if (waitFragment.rootView != null) {
                        waitFragment.rootView.setVisibility(View.VISIBLE);
                    }
                    TextView tv = (TextView) waitFragment.findViewByIdSafe(R.id.wait_text);
                    if (tv != null) {
                        tv.setText(Utils.getStringResource(R.string.mcw_please_wait_initiate));
                    }
                    activity.announceAccessibility(R.string.mcw_please_wait_initiate);
                    terminalFragment.initiatedLayout.setVisibility(View.GONE);
                    terminalFragment.errorLayout.setVisibility(View.GONE);
                    break;
                }
                case RESULT_FAILED: {
                    MCWError error;

                    // The error name written by onError or dispatchState is mapped back with
                    // valueOf.
                    if (null != msg.getData() && null != msg.getData().getString("KEY_ERROR")) {
                        final Bundle data = msg.getData();
                        final String errCode = data.getString("KEY_ERROR");
                        error = MCWError.valueOf(errCode);
                    } else {
                        error = MCWError.MCW_UNKNOWN_ERROR;
                    }
                    if (waitFragment != null) {
                        if (waitFragment.dotHandler != null) {
                            waitFragment.dotHandler.running = false;
                            // Removing pending message 100 stops the dot loop that the wait
                            // branches started.
                            waitFragment.dotHandler.removeMessages(100);
                        }
                        if (waitFragment.rootView != null) {
                            waitFragment.rootView.setVisibility(View.GONE);
                        }
                    }
                    if (terminalFragment != null) {
                        terminalFragment.initiatedLayout.setVisibility(View.GONE);
                        terminalFragment.errorLayout.setVisibility(View.VISIBLE);
                        terminalFragment.errorTitle.setText(Utils.getStringResource(error.getErrorTtlResId()));
                        final String errorMessage = Utils.getStringResource(error.getErrorMsgResId());
                        terminalFragment.errorText.setText(errorMessage);
                        if (terminalFragment.rootView != null) {
                            AccessibilityManager am = (AccessibilityManager) terminalFragment.rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                            if (am != null && am.isEnabled()) {
                                terminalFragment.errorText.announceForAccessibility(errorMessage);
                            }
                        }
                    }
                    activity.actionBarWrapper.setBackVisible(true);
                    activity.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                    // Each action button is shown only when the error's allows flag permits it.
                    activity.findViewById(R.id.mobile_cash_repeat).setVisibility(error.allowsRepeat() ? View.VISIBLE : View.GONE);
                    activity.findViewById(R.id.mobile_cash_save).setVisibility(error.allowsSave() ? View.VISIBLE : View.GONE);
                    activity.findViewById(R.id.mobile_cash_cancel).setVisibility(error.allowsCancel() ? View.VISIBLE : View.GONE);
                    activity.findViewById(R.id.mobile_cash_logout).setVisibility(error.allowsLogout() ? View.VISIBLE : View.GONE);
                    break;
                }
                case RESULT_SUCCESS: {
                    if (waitFragment.dotHandler != null) {
                        waitFragment.dotHandler.running = false;
                        waitFragment.dotHandler.removeMessages(100);
                    }
                    if (waitFragment.rootView != null) {
                        waitFragment.rootView.setVisibility(View.GONE);
                    }
                    // The announcement and the switch to visible happen only on the first success;
                    // a replay from dispatchState finds the layout already visible.
                    if (terminalFragment.initiatedLayout.getVisibility() != View.VISIBLE) {
                        if (terminalFragment.rootView != null) {
                            AccessibilityManager am = (AccessibilityManager) terminalFragment.rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                            if (am != null && am.isEnabled()) {
                                StringBuilder msgB = new StringBuilder();
                                msgB.append(Utils.getStringResource(R.string.mcw_initiated_transaction_message));
                                msgB.append(" ");
                                msgB.append(Utils.getStringResource(R.string.mcw_consult_atm_message));
                                msgB.append(" ");
                                msgB.append(Utils.getStringResource(R.string.mcw_ok_to_logout_message));
                                final String announcement = msgB.toString();
                                terminalFragment.initiatedLayout.announceForAccessibility(announcement);
                            }
                        }
                        terminalFragment.initiatedLayout.setVisibility(View.VISIBLE);
                    }
                    terminalFragment.errorLayout.setVisibility(View.GONE);
                    activity.actionBarWrapper.setBackVisible(true);
                    // From here on onKeyDown treats back as a return to MCWActivity.
                    activity.backButtonEnabled = true;
                    activity.findViewById(R.id.terminal_layout).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.mobile_cash_logout).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.mobile_cash_repeat).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_cash_save).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_cash_cancel).setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    public static Message createMessage(final MCWServiceState state) {
        Message message = new Message();
        // The ordinal is the only payload; handleMessage indexes MCWServiceState.values() with it,
        // so both sides rely on the same enum order.
        message.arg1 = state.ordinal();
        return message;
    }
}
