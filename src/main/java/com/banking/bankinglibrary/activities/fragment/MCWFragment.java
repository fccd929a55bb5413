/*
 * Runs a cash-withdrawal screen that moves between a setup form, where the user picks a deposit
 * account and amount, and a ready view. On each resume it registers with the event bus from
 * Utils.getInstance() and either shows the ready view (state 1) or runs checkPrerequisites. That
 * method walks a chain of checks: camera permission, camera, barcode scanner and Play services,
 * deposit accounts, a staged transaction and a pending account refresh. Only when all pass does it
 * show the setup form. Problems surface as MessageDialogFragment dialogs whose bundle carries
 * Dialog*Event objects with a numeric id, and the @Subscribe handlers below switch on that id to
 * clear data, reset the form or re-run the checks. The fields amount, accountId, state and
 * existingDialogShown hold the screen's state; they are written to the saved instance state and
 * read back in onCreateView, which must run first because it binds the views and sets fm.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.adapters.McwAccountListAdapter;
import tracking.AnalyticsTracker;
import app.p2p.screens.BaseFragment;
import com.squareup.otto.Subscribe;
import app.common.AmountFormatter;
import app.common.DeviceCapabilities;
import app.common.McwTransactionHelper;
import app.common.PermissionHelper;
import app.common.PreferenceStore;
import app.transfer.ui.MessageDialogFragment;
import events.AccountSelectedEvent;
import events.AmountChangedEvent;
import events.CheckPrerequisitesEvent;
import events.ContinueEvent;
import events.OpenAccountListEvent;
import app.listeners.DialogCancelListener;
import app.listeners.MCWCancelClickListener;
import app.listeners.MCWClickListener;
import app.listeners.MCWSaveClickListener;
import app.listeners.MCWSaveButtonListener;
import mcw.McwChecker;
import app.bridge.util.ServiceLocator;
import session.SessionManager;
import sheets.AccountListDialog;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.MCWAccountView;
import com.banking.bankinglibrary.components.MCWAmountView;
import com.banking.bankinglibrary.components.MCWReadyView;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * Fields are public and not final; each click listener built in onCreateView is given this
 * fragment.
 */
public class MCWFragment extends BaseFragment {
    /**
     * Keeps onResume and onPause from registering or unregistering this fragment with the bus
     * twice.
     */
    public boolean registered;
    public View mcw;
    public View readyContainer;
    public MCWAccountView account;
    public MCWReadyView ready;
    public MCWAmountView amountView;
    public Button cont;
    public Button save;
    public Button cancel;
    public Button begin;
    public McwChecker checker = new McwChecker();
    /**
     * Supplies the deposit accounts and the staged transaction, and validates amounts; its
     * validatePendingAmount result codes drive most of the branching below.
     */
    public McwTransactionHelper transactionService = new McwTransactionHelper();
    /**
     * The chosen amount, where 0 means none; cancel, edit-reset and the too-large cases set it
     * back to 0.
     */
    public float amount;
    public String accountId;
    /**
     * Values seen here are 0, 1 and 99; 1 makes onResume show the ready view, 1 or 99 let an
     * unhandled confirmation id re-run the checks, and 99 stops onMCWCancel from resetting the
     * form.
     */
    public int state;
    /**
     * Read from MobileCashConfiguration in onCreateView; passed to every validation call and
     * printed in the invalid-amount message.
     */
    public int maxAmount;
    /**
     * Support fragment manager of the host activity, used to show every MessageDialogFragment; it
     * is null until onCreateView runs.
     */
    public FragmentManager fm;
    /**
     * True while the staged-transaction dialog or the permission prompt is up, so a second run of
     * checkPrerequisites, for example from onResume, does not open it again; every confirmation
     * event and permission result clears it.
     */
    public boolean existingDialogShown;

    /**
     * Bundle keys for the four fields saved in onSaveInstanceState and read back in onCreateView.
     */
    private static final String LOCAL_STATE = "LOCAL_STATE";
    private static final String LOCAL_ACCOUNT_ID = "LOCAL_ACCOUNT_ID";
    private static final String LOCAL_AMOUNT = "LOCAL_AMOUNT";
    private static final String LOCAL_EXISTING_DIALOG = "LOCAL_EXISTING_DIALOG";
    private static final String TAG = "MCWFragment";

    @Override
    public final void handleNetworkMessage(Message aMsg) {
        // Only a message whose arg1 is 2002 and arg2 is 1002 switches to the setup form; every
        // message, that one included, still goes on to the base class.
        if (1002 == aMsg.arg2 && 2002 == aMsg.arg1) {
            showSetup();
        }
        super.handleNetworkMessage(aMsg);
    }

    /**
     * The branches form one else-if chain, so only the first failing check acts and the rest are
     * skipped. Dialog reasons 8, 9 and 10 come back as confirmation ids that post
     * CheckPrerequisitesEvent, so closing such a dialog runs the whole chain again.
     */
    public final void checkPrerequisites() {
        Context appContext = Utils.appContext;
        // 0 is the success result of isGooglePlayServicesAvailable; any other value is a Play
        // services error code.
        int googleServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        // Tell low storage apart from other reasons for a non-operational barcode scanner.
        BarcodeDetector detector = googleServiceStatus == 0
                ? new BarcodeDetector.Builder(appContext).setBarcodeFormats(256).build() : null;
        // A null detector counts as operational, so when Play services is missing its own status
        // is what gets reported below; the detector is released right after probing.
        boolean scannerOperational = detector == null || detector.isOperational();
        if (detector != null) {
            detector.release();
        }
        if (!scannerOperational) {
            if (appContext.registerReceiver(null, new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW")) != null) {
                googleServiceStatus = -9;
            } else {
                googleServiceStatus = -8;
            }
        }
        Activity anActivity = this.getActivity();
        String permission = android.Manifest.permission.CAMERA;
        // A true rationale means the user has already denied the camera once, so the denied dialog
        // is shown instead of a new request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(anActivity, permission)) {
            PermissionHelper.showDeniedDialog(this.getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied, true);
            // Ask for the camera permission if it hasn't been granted.
        } else if (ContextCompat.checkSelfPermission(this.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            // Marks a dialog as showing while the permission prompt is up.
            // onRequestPermissionsResult clears the flag and, unless the permission is denied with
            // no rationale left, runs these checks again.
            existingDialogShown = true;
            // The request code 4 is not checked in onRequestPermissionsResult; any result goes
            // through that method.
            requestPermissions(new String[]{permission}, 4);
            // Continue only if we have the necessary permission.
        } else if (!DeviceCapabilities.hasCamera()) {
            showDialog(R.string.mcw_no_camera_dialog_title, R.string.mcw_no_camera_dialog, 8);
        } else if (googleServiceStatus != 0 && googleServiceStatus != -8) {
            if (googleServiceStatus == -9) {
                showDialog(R.string.mcw_scanner_storage_title, R.string.mcw_scanner_storage_message, 10);
            } else {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(googleServiceStatus)) {
                    int requestCode = 19;
                    Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), googleServiceStatus,
                            requestCode, new DialogCancelListener());
                    dialog.show();
                } else {
                    showDialog(R.string.mcw_scanner_unavailable_title, R.string.mcw_scanner_unavailable_message, 10);
                }
            }
            // Check for eligible deposit accounts before showing the screen.
        } else if (transactionService.getDepositAccounts().isEmpty()) {
            showDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, 9);
            // Check for valid staged transaction before showing the screen.
        } else if (transactionService.hasValidPendingTransaction()) {
            if (!existingDialogShown) {
                existingDialogShown = true;
                amount = transactionService.getPendingAmount();
                accountId = transactionService.getPendingTransactionId();
                // Formatted staged amount, used in the dialog titles below.
                String wrapped = transactionService.unwrapValue(Float.toString(amount));
                String accountId = this.accountId;
                // Result 0 gives a three-button dialog, 6 an invalid-account error (reason 6), 3
                // an invalid-amount error (reason 5) and 5 a two-button dialog. Any other result
                // shows nothing and leaves existingDialogShown true, so later runs of this branch
                // do nothing until a confirmation event or permission result clears it.
                switch (transactionService.validatePendingAmount(amount, accountId, maxAmount)) {
                // All three buttons carry id 1: positive edits (confirmation), negative cancels
                // (rejection) and neutral continues (neutral event).
                case 0:
                    String dialogMessage = Utils.getStringResource(R.string.mcw_staged_transaction_dialog);
                    String dialogTitle = Utils.getFormattedString(R.string.mcw_staged_transaction_dialog_title, wrapped);
                    String posLabel = Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn);
                    DialogConfirmationEvent posEvent = new DialogConfirmationEvent(1);
                    String negLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
                    DialogRejectionEvent negEvent = new DialogRejectionEvent(1);
                    String neutLabel = Utils.getStringResource(R.string.mcw_continue_button);
                    DialogNeutralEvent neutEvent = new DialogNeutralEvent(1);
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("MCW_TITLE", dialogTitle);
                    args.putString("MCW_MESSAGE", dialogMessage);
                    args.putString("MCW_POSITIVE_LABEL", posLabel);
                    args.putParcelable("MCW_POSITIVE_EVENT", posEvent);
                    args.putString("MCW_NEGATIVE_LABEL", negLabel);
                    args.putParcelable("MCW_NEGATIVE_EVENT", negEvent);
                    args.putString("MCW_NEUTRAL_LABEL", neutLabel);
                    args.putParcelable("MCW_NEUTRAL_EVENT", neutEvent);
                    dialog.setArguments(args);
                    // Prevent back button dismissal, user must dismiss with accept or cancel.
                    dialog.setCancelable(false);
                    dialog.show(fm);
                    break;
                case 6:
                    showErrorDialog(R.string.mcw_staged_invalid_account_title, R.string.mcw_staged_invalid_account_dialog,
                            6);
                    break;
                case 3:
                    showErrorDialog(R.string.mcw_invalid_staged_amount_title, R.string.mcw_invalid_staged_amount, 5);
                    break;
                case 5:
                    // The amount is zeroed before the dialog is built, but the title uses wrapped,
                    // computed from the staged amount, so the title still shows that amount.
                    amount = 0;
                    String invalidMessage = Utils.getStringResource(R.string.mcw_staged_invalid_amount_dialog);
                    String invalidTitle = Utils.getFormattedString(R.string.mcw_staged_invalid_amount_title, wrapped);
                    String invalidPosLabel = Utils.getStringResource(R.string.mcw_existing_withdrawal_edit_btn);
                    DialogConfirmationEvent invalidPosEvent = new DialogConfirmationEvent(1);
                    String invalidNegLabel = Utils.getStringResource(R.string.mcw_cancel_dialog_btn);
                    DialogRejectionEvent invalidNegEvent = new DialogRejectionEvent(1);
                    MessageDialogFragment invalidDialog = new MessageDialogFragment();
                    Bundle invalidArgs = new Bundle();
                    invalidArgs.putString("MCW_TITLE", invalidTitle);
                    invalidArgs.putString("MCW_MESSAGE", invalidMessage);
                    invalidArgs.putString("MCW_POSITIVE_LABEL", invalidPosLabel);
                    invalidArgs.putParcelable("MCW_POSITIVE_EVENT", invalidPosEvent);
                    invalidArgs.putString("MCW_NEGATIVE_LABEL", invalidNegLabel);
                    invalidArgs.putParcelable("MCW_NEGATIVE_EVENT", invalidNegEvent);
                    // Neutral label and event are null here, while case 0 fills them.
                    invalidArgs.putString("MCW_NEUTRAL_LABEL", null);
                    invalidArgs.putParcelable("MCW_NEUTRAL_EVENT", null);
                    invalidDialog.setArguments(invalidArgs);
                    // Prevent back button dismissal, user must dismiss with accept or cancel.
                    invalidDialog.setCancelable(false);
                    invalidDialog.show(fm);
                    break;
                default:
                    break;
                }
            }
        } else if (PreferenceStore.isFlagSet("updateAcc")) {
            AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
            accountDetailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
            accountDetailsInfoObj.setFICustomerId(SessionManager.getSession().customerId);
            startRequest(accountDetailsInfoObj);
            PreferenceStore.setFlag("updateAcc", false);
        } else {
            // Every check passed.
            showSetup();
        }
    }


    /** Leaves the withdrawal screen. */
    public final void goBack() {
        // The fragment may no longer be attached, in which case getActivity() is null and nothing
        // happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Only the continue and cancel buttons change; save and begin keep their state.
     */
    public final void setButtonsEnabled(boolean enabled) {
        cont.setEnabled(enabled);
        cancel.setEnabled(enabled);
    }

    /**
     * Picks the first deposit account. With an empty list it shows the no-account dialog (reason
     * 9) and leaves accountId as it was, which may be null.
     */
    public final void selectDefaultAccount() {
        ArrayList<Account> list = transactionService.getDepositAccounts();
        if (list.isEmpty()) {
            showDialog(R.string.mcw_no_eligible_acct_title, R.string.mcw_no_eligible_acct, 9);
        } else {
            accountId = list.get(0).getAcctIdentifier();
        }
    }

    /**
     * The buttons are enabled only when the current amount and account validate to 0. With amount
     * 0 they stay enabled only if 0 itself validates.
     */
    public final void showSetup() {
        amountView.setAmount(amount);
        if (accountId == null) {
            selectDefaultAccount();
        }
        // Can be null here when no deposit account exists.
        account.setAccount(accountId);
        if (transactionService.validatePendingAmount(amount, accountId, maxAmount) == 0) {
            setButtonsEnabled(true);
        } else {
            setButtonsEnabled(false);
        }
        readyContainer.setVisibility(View.GONE);
        mcw.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog with a single Close button; aReason becomes the id of the confirmation event handled
     * in onDialogConfirmationEvent.
     */
    public final void showDialog(int aTitle1, int aMessage1, int aReason) {
        String aMessage = Utils.getStringResource(aMessage1);
        String aTitle = Utils.getStringResource(aTitle1);
        String posLabel = Utils.getStringResource(R.string.mcw_close_dialog_btn);
        DialogConfirmationEvent aEvent = new DialogConfirmationEvent(aReason);

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("MCW_TITLE", aTitle);
        args.putString("MCW_MESSAGE", aMessage);
        args.putString("MCW_POSITIVE_LABEL", posLabel);
        args.putParcelable("MCW_POSITIVE_EVENT", aEvent);
        args.putString("MCW_NEGATIVE_LABEL", null);
        args.putParcelable("MCW_NEGATIVE_EVENT", null);
        args.putString("MCW_NEUTRAL_LABEL", null);
        args.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(args);

        // Prevent back button dismissal, user must dismiss with accept or cancel.
        dialog.setCancelable(false);
        dialog.show(fm);
    }

    /**
     * The minimum of 20 is fixed here and the maximum comes from the configuration; both pass
     * through unwrapValue before going into the message. Its reason 5 leads, once the dialog is
     * confirmed, to clearing the staged transaction, zeroing the amount and redisplaying the form.
     */
    public final void showInvalidAmountDialog() {
        String aMax = transactionService.unwrapValue(Integer.toString(maxAmount));
        String aMin = transactionService.unwrapValue(Integer.toString(20));
        String aMessage = Utils.getFormattedString(R.string.mcw_invalid_amount, aMin, aMax);
        String aTitle = Utils.getStringResource(R.string.mcw_invalid_amount_title);
        String posLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent aEvent = new DialogConfirmationEvent(5);

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("MCW_TITLE", aTitle);
        args.putString("MCW_MESSAGE", aMessage);
        args.putString("MCW_POSITIVE_LABEL", posLabel);
        args.putParcelable("MCW_POSITIVE_EVENT", aEvent);
        args.putString("MCW_NEGATIVE_LABEL", null);
        args.putParcelable("MCW_NEGATIVE_EVENT", null);
        args.putString("MCW_NEUTRAL_LABEL", null);
        args.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(args);

        // Prevent back button dismissal, user must dismiss with accept or cancel.
        dialog.setCancelable(false);
        dialog.show(fm);
    }

    /**
     * Same layout as showDialog but with an OK label instead of Close.
     */
    public final void showErrorDialog(int title, int aMessage, int aReason) {
        String aMessage1 = Utils.getStringResource(aMessage);
        String aTitle = Utils.getStringResource(title);
        String posLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent aEvent = new DialogConfirmationEvent(aReason);

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("MCW_TITLE", aTitle);
        args.putString("MCW_MESSAGE", aMessage1);
        args.putString("MCW_POSITIVE_LABEL", posLabel);
        args.putParcelable("MCW_POSITIVE_EVENT", aEvent);
        args.putString("MCW_NEGATIVE_LABEL", null);
        args.putParcelable("MCW_NEGATIVE_EVENT", null);
        args.putString("MCW_NEUTRAL_LABEL", null);
        args.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(args);

        // Prevent back button dismissal, user must dismiss with accept or cancel.
        dialog.setCancelable(false);
        dialog.show(fm);
    }

    /**
     * Shows the ready container in place of the form; the spoken text reads ready.amountText after
     * setAmountText has run.
     */
    public final void showReady() {
        ready.setAmountText(amount);
        readyContainer.setVisibility(View.VISIBLE);
        mcw.setVisibility(View.GONE);
        ready.announceForAccessibility(Utils.getFormattedString(R.string.mcw_money_waiting, ready.amountText)
            + " " + Utils.getStringResource(R.string.mcw_to_complete));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAccountSelected(AccountSelectedEvent event) {
        accountId = event.accountId;
        switch (transactionService.validatePendingAmount(amount, accountId, maxAmount)) {
        case 0:
            setButtonsEnabled(true);
            break;
        case 5:
            showErrorDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, 5);
            amount = 0;
            amountView.setAmount(amount);
            setButtonsEnabled(false);
            break;
        default:
            setButtonsEnabled(false);
            break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAmountSelected(AmountChangedEvent event) {
        float newAmount;
        try {
            newAmount = AmountFormatter.parseAmount(event.amount).floatValue();
        } catch (Throwable e) {
            e.getMessage();
            Utils.logError();
            newAmount = 0;
        }
        if (amount == newAmount) {
            return; // Nothing to do if the amount is unchanged.
        }
        amount = newAmount;
        // 0 enables the buttons and updates the ready text; 1 disables them silently; 5 shows the
        // too-large error; any other code shows the min/max message.
        switch (transactionService.validatePendingAmount(amount, accountId, maxAmount)) {
        case 0:
            setButtonsEnabled(true);
            ready.setAmountText(amount);
            break;
        case 1:
            setButtonsEnabled(false);
            break;
        case 5:
            setButtonsEnabled(false);
            showErrorDialog(R.string.mcw_withdrawal_too_large_title, R.string.mcw_withdrawal_too_large, 5);
            break;
        default:
            setButtonsEnabled(false);
            showInvalidAmountDialog();
            break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.mcw_layout, container, false);
        mcw = findViewByIdSafe(R.id.setup_container);
        readyContainer = findViewByIdSafe(R.id.ready_container);
        account = (MCWAccountView) findViewByIdSafe(R.id.mobile_cash_account);
        ready = (MCWReadyView) findViewByIdSafe(R.id.mobile_cash_ready);
        amountView = (MCWAmountView) findViewByIdSafe(R.id.mobile_cash_amount);
        cont = (Button) findViewByIdSafe(R.id.mobile_cash_continue);
        save = (Button) findViewByIdSafe(R.id.mobile_cash_save);
        cancel = (Button) findViewByIdSafe(R.id.mobile_cash_cancel);
        begin = (Button) findViewByIdSafe(R.id.mobile_cash_begin);

        // Activate buttons.
        cont.setOnClickListener(new MCWClickListener(this));
        begin.setOnClickListener(new MCWSaveClickListener(this));
        cancel.setOnClickListener(new MCWCancelClickListener(this));
        save.setOnClickListener(new MCWSaveButtonListener(this));

        // Reset on every creation; a saved value read below replaces it.
        state = 0;

        // Get MCW max withdrawal amount at this point.
        MobileCashConfiguration config = ServiceLocator.get(MobileCashConfiguration.class);
        maxAmount = config.getWithdrawalAmount().getMaximum();
        fm = getActivity().getSupportFragmentManager();

        // On rotate.
        if (savedInstanceState != null) {
            existingDialogShown = savedInstanceState.getBoolean(LOCAL_EXISTING_DIALOG, false);
            state = savedInstanceState.getInt(LOCAL_STATE, 0);
            accountId = savedInstanceState.getString(LOCAL_ACCOUNT_ID, null);
            amount = savedInstanceState.getFloat(LOCAL_AMOUNT, 0);
        }

        return rootView;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent aEvent) {
        existingDialogShown = false;
        switch (aEvent.eventId) {
        // Edit: the staged values already copied into accountId and amount go into the views, then
        // the staged transaction is dropped. showSetup is not called, so the button state is not
        // re-evaluated here.
        case 1:
            AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_EDITED);
            account.setAccount(accountId);
            amountView.setAmount(amount);
            transactionService.clearPendingTransaction();
            break;
        case 5:
            transactionService.clearPendingTransaction();
            amount = 0;
            showSetup();
            break;
        case 6:
            // Clear state for account changed.
            state = 0;
            transactionService.clearPendingTransaction();
            amount = 0;
            selectDefaultAccount();
            showSetup();
            break;
        // These reasons, including 4 from the cancelled dialog, re-run the checks through the bus
        // rather than calling checkPrerequisites directly.
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
            Utils.getInstance().post(new CheckPrerequisitesEvent());
            break;
        default:
            // Reasons 2 and 3 from onMCWSave, and any other unlisted id, re-run the checks only
            // when state is 1 or 99.
            if (state == 1 || state == 99) {
                Utils.getInstance().post(new CheckPrerequisitesEvent());
            }
            break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCheckPrerequisites(CheckPrerequisitesEvent event) {
        checkPrerequisites();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDialogNeutralEvent(DialogNeutralEvent aEvent) {
        // Only id 1, the Continue button of the staged-transaction dialog, is handled: it is
        // tracked and posts ContinueEvent.
        switch (aEvent.eventId) {
        case 1:
            AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CONTINUED);
            Utils.getInstance().post(new ContinueEvent());
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDialogRejectionEvent(DialogRejectionEvent event) {
        // Id 4 is ignored. Every other id cancels, and id 1, the staged-transaction dialog, is
        // also tracked first.
        switch (event.eventId) {
        case 4:
            break;
        default:
            if (1 == event.eventId) {
                AnalyticsTracker.track(IfsAppState.MCW_SAVED_TRANSACTION_CANCELLED);
            }
            onMCWCancel(null);
            break;
        }
    }

    /**
     * When state is 99 the form is left as it is, but the buttons are still disabled. The
     * cancelled dialog uses reason 4, so confirming it runs the checks again.
     */
    public void onMCWCancel(View v) {
        transactionService.clearPendingTransaction();
        if (99 != state) {
            state = 0;
            transactionService.clearPendingTransaction();
            amount = 0;
            selectDefaultAccount();
            showSetup();
        }
        setButtonsEnabled(false);
        String message = Utils.getStringResource(R.string.mcw_transaction_cancelled);
        String posLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent aEvent = new DialogConfirmationEvent(4);

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("MCW_TITLE", null);
        args.putString("MCW_MESSAGE", message);
        args.putString("MCW_POSITIVE_LABEL", posLabel);
        args.putParcelable("MCW_POSITIVE_EVENT", aEvent);
        args.putString("MCW_NEGATIVE_LABEL", null);
        args.putParcelable("MCW_NEGATIVE_EVENT", null);
        args.putString("MCW_NEUTRAL_LABEL", null);
        args.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(args);

        // Prevent back button dismissal, user must dismiss with accept or cancel.
        dialog.setCancelable(false);
        dialog.show(fm, TAG);
    }

    /**
     * Staging reports success with a boolean: true gives reason 2, false gives reason 3. Both
     * reach the default branch of onDialogConfirmationEvent.
     */
    public void onMCWSave(View v) {
        int reason;
        String messageStr;
        if (transactionService.stagePendingTransaction(amount, accountId)) {
            AnalyticsTracker.track(IfsAppState.MCW_TRANSACTION_SAVED);
            messageStr = Utils.getStringResource(R.string.mcw_transaction_saved);
            reason = 2;
        } else {
            messageStr = Utils.getStringResource(R.string.mcw_transaction_save_failed);
            reason = 3;
        }

        String posLabel = Utils.getStringResource(R.string.mcw_ok_dialog_btn);
        DialogConfirmationEvent aEvent = new DialogConfirmationEvent(reason);

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("MCW_TITLE", null);
        args.putString("MCW_MESSAGE", messageStr);
        args.putString("MCW_POSITIVE_LABEL", posLabel);
        args.putParcelable("MCW_POSITIVE_EVENT", aEvent);
        args.putString("MCW_NEGATIVE_LABEL", null);
        args.putParcelable("MCW_NEGATIVE_EVENT", null);
        args.putString("MCW_NEUTRAL_LABEL", null);
        args.putParcelable("MCW_NEUTRAL_EVENT", null);
        dialog.setArguments(args);

        // Prevent back button dismissal, user must dismiss with accept or cancel.
        dialog.setCancelable(false);
        dialog.show(fm, TAG);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onOpenAccountList(OpenAccountListEvent aEvent) {
        Context aContext = this.getActivity();
        AccountListDialog listDialog = new AccountListDialog(aContext);
        LayoutInflater inflater = (LayoutInflater) getHostSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list = inflater.inflate(R.layout.mcw_account_list_layout, null, false);
        ((TextView) list.findViewById(R.id.title)).setText(this.getString(R.string.mcw_popup_title_from));
        ((TextView) list.findViewById(R.id.title)).setBackgroundColor(ThemeColors.getHeaderColor());
        ListView accountList = (ListView) list.findViewById(R.id.list);

        ArrayList<Account> data = transactionService.getDepositAccounts();
        McwAccountListAdapter listAdapter = new McwAccountListAdapter(this.getContext(), data);

        accountList.setAdapter(listAdapter);
        listDialog.setContentView(list);
        accountList.setOnItemClickListener(new AccountClickListener(account, listDialog));

        listDialog.show();
    }

    /**
     * Static, so it holds only the account view and the sheet, not the fragment.
     */
    public static final class AccountClickListener implements AdapterView.OnItemClickListener {
        public BottomSheetDialog dialog;
        public MCWAccountView accountView;

        public AccountClickListener(MCWAccountView accountView, AccountListDialog dialog) {
            this.accountView = accountView;
            this.dialog = dialog;
        }

        @Override
        public final void onItemClick(AdapterView<?> aParentView, View aChildView, int aPostion, long aId) {
            // The adapter's row views must carry their Account as the tag. The choice is set on
            // the view only; the fragment's accountId changes only when an AccountSelectedEvent
            // arrives.
            Account value = (Account) aChildView.getTag();
            accountView.setAccount(value);
            dialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        // While paused, bus events are no longer delivered to this fragment.
        if (registered) {
            registered = false;
            Utils.getInstance().unregister(this);
        }

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A denial with no rationale left shows the denied dialog; otherwise rerunning the checks
        // handles the result.
        existingDialogShown = false;
        // An empty result array, as when the request is interrupted, also falls through to
        // checkPrerequisites.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), android.Manifest.permission.CAMERA)) {
            PermissionHelper.showDeniedDialog(this.getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied, true);
            return;
        }
        checkPrerequisites();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration comes before the checks so the handlers are active for the dialogs those
        // checks open.
        if (!registered) {
            registered = true;
            Utils.getInstance().register(this);
        }

        // State 1 goes straight to the ready view and skips the checks.
        if (state == 1) {
            showReady();
        } else {
            checkPrerequisites();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView under the same keys.
        outState.putBoolean(LOCAL_EXISTING_DIALOG, existingDialogShown);
        outState.putInt(LOCAL_STATE, state);
        outState.putString(LOCAL_ACCOUNT_ID, accountId);
        outState.putFloat(LOCAL_AMOUNT, amount);
    }
}
