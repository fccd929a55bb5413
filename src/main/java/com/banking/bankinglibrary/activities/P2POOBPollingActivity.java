/*
 * Runs the out-of-band verification step of a P2P payment. onCreate builds a
 * VerifyOOBHighRiskInfoObj from intent extras, or restores it from saved state, then gives it to
 * the OOBPollingFragment and starts polling. Results arrive as @Subscribe events, which are
 * received only between the register call in onResume and the unregister call in onPause.
 * Completion and service-error events finish the activity with RESULT_OK and an extras intent, and
 * a rejection finishes it with RESULT_CANCELED. Confirming the send-again or timeout dialogs posts
 * OOBDialogConfirmationEvent(1), which stops OOBPollingService, sends a fresh init request through
 * the fragment and resets polling.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBDialogConfirmationEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;

import app.events.FlagPair;

import app.transfer.ui.AlertDialogs;
import dialogs.IconAlertDialogs;

import com.squareup.otto.Subscribe;

import session.SessionManager;

import tracking.AnalyticsTracker;

public class P2POOBPollingActivity extends IFSActivityController{

    /**
     * Asks whether to keep going when the home button is selected.
     *
     * @param menuItem The menu item to handle
     * @return boolean true when the menu item was consumed here.
     */
    @Override
    public final boolean onMenuItemSelected(int menuItem) {
	// Returning true skips the default up handling, so home only raises the keep-going dialog and
	// the activity stays open.
	if (android.R.id.home == menuItem) {
	    showKeepGoingDialog();
	    return true;
	}

	return super.onMenuItemSelected(menuItem);
    }

    /**
     * Set only when Utils.isBmaEnabled() is true and may stay null; it is saved and restored under
     * the key read from R.string.title_id.
     */
    public String titleText;

    /** The verify information coming with the intent created in calling this activity **/
    public VerifyOOBHighRiskInfoObj verifyInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	chromeHelper.setBackEnabled(true);
	chromeHelper.setTitle(R.string.p2p_oob_init);
	chromeHelper.setNavigationVisibility(View.VISIBLE);

	// The layout must contain fragment_P2POOBFragment, because the code below looks it up by id
	// and casts it.
	setupContentLayout(R.layout.p2p_oob_polling_activity, false,
		new int[]{R.id.fragment_P2POOBHeader, R.id.fragment_P2POOBFragment});

	// On first creation the fields come from intent extras and the polling analytics state is
	// tracked once. On re-creation the parcel written by onSaveInstanceState is used instead.
	if (savedInstanceState == null) {
	    Intent intent = getIntent();
	    verifyInfo = new VerifyOOBHighRiskInfoObj();
	    verifyInfo.setStateHandle(intent
		    .getStringExtra("state_handle_key"));
	    verifyInfo.setPaymentId(intent
		    .getStringExtra("oob_payment_id_key"));
	    verifyInfo
		    .setTrnxId(intent.getStringExtra("trnxid_key"));
	    // The customer id comes from the current session, not from the intent.
	    verifyInfo.setFICustomerId(SessionManager.getSession().customerId);
	    verifyInfo.setContactInfo(intent
		    .getStringExtra("oob_phone_number_key"));
	    verifyInfo.setChannelType(intent
		    .getStringExtra("oob_protocol_key"));
	    verifyInfo.setIdType(intent.getStringExtra("oob_contact_id_key"));

	    AnalyticsTracker.startTracking(this);
	    // Comparing from the literal copes with a null channel, so any value other than "VOICE",
	    // null included, is tracked as text polling.
	    if ("VOICE".equals(verifyInfo.getChannelType())) {
		AnalyticsTracker
			.trackState(IfsAppState.TRACK_POPMONEY_OOB_VOICE_POLLING);
	    } else {
		AnalyticsTracker
			.trackState(IfsAppState.TRACK_POPMONEY_OOB_TEXT_POLLING);
	    }

	} else {
	    verifyInfo = savedInstanceState
		    .getParcelable("oob_pollling_info_obj_key");
	}

	// A non-empty title from the intent, or from saved state, replaces the p2p_oob_init title set
	// above.
	if (Utils.isBmaEnabled()) {
	    // use title id when available
	    if (savedInstanceState == null) {
		titleText = getIntent().getStringExtra(
			Utils.getStringResource(R.string.title_id));
	    } else {
		titleText = savedInstanceState.getString(Utils
			.getStringResource(R.string.title_id));
	    }

	    if (titleText != null && !titleText.isEmpty())
		chromeHelper.setTitleText(titleText);
	}

	OOBPollingFragment pollingFragment = (OOBPollingFragment) getSupportFragmentManager()
		.findFragmentById(R.id.fragment_P2POOBFragment);
	// The fragment gets this same verifyInfo reference, so both objects share it. Polling starts
	// on every onCreate, re-creation included.
	pollingFragment.verifyInfo = this.verifyInfo;
	pollingFragment.startPolling();
    }

    @Override
    public final void onDestroy() {
	super.onDestroy();
    }

    /**
     * On dialog confirmation.
     *
     * @param event
     *            the event
     */
    @Subscribe
    public void onDialogConfirmation(OOBDialogConfirmationEvent event) {

	// Type 1 resends the code and type 3 calls resetSelection. Every other type, including the 2
	// posted by showKeepGoingDialog, does nothing here.
	switch (event.type) {
	case 1: {

	    // determine the channel type
	    String channel = "";

	    // initiate the verification again
	    InitOOBHighRiskInfoObj initInfo = new InitOOBHighRiskInfoObj();
	    // The resend request copies the payment and transaction ids from verifyInfo; the state
	    // handle is not copied.
	    initInfo.setPaymentId(verifyInfo.getPaymentId());
	    initInfo.setTrnxId(verifyInfo.getTrnxId());
	    initInfo.setFICustomerId(SessionManager.getSession().customerId);

	    // stop running polling service
	    OOBPollingFragment pollingFragment = (OOBPollingFragment) getSupportFragmentManager()
		    .findFragmentById(R.id.fragment_P2POOBFragment);
	    // The running polling service is stopped before the new request is sent.
	    Intent serviceIntent = new Intent(pollingFragment.context, OOBPollingService.class);
	    pollingFragment.getActivity().stopService(serviceIntent);

	    // send again
	    Utils.logError();
	    pollingFragment.requestType = initInfo.getRequestType();
	    // The channel follows the fragment's useSms flag, not the channel type stored in
	    // verifyInfo.
	    channel = pollingFragment.useSms ? "SMS"
		    : "VOICE";
	    initInfo.setChannelType(channel);
	    initInfo.setIdType(pollingFragment.idType);
	    initInfo.setContactInfo(pollingFragment.contactInfo);

	    // set up request for send again
	    pollingFragment.startRequestOrRetry(initInfo, true);

	    ((Button) pollingFragment
		    .findViewByIdSafe(R.id.btn_sendAgain))
		    .setEnabled(false);

	    // set loading dialog message
	    if (pollingFragment.useSms) {
		// loadingMessageId is set before startForResultWithCaller is called below.
		pollingFragment.loadingMessageId = pollingFragment.oobIds.smsType;
	    } else {
		pollingFragment.loadingMessageId = pollingFragment.oobIds.voiceType;
	    }

	    pollingFragment
		    .startForResultWithCaller(102);
	    pollingFragment.resetPolling();

	    break;
	}
	case 3: {
	    resetSelection();
	    break;
	}
	default:
	    break;
	}
    }

    /**
     * When dialog rejected.
     *
     * @param event
     *            the event
     */
    @Subscribe
    public void onDialogRejection(DialogRejectionEvent event) {
	// No result intent is attached; the caller gets only RESULT_CANCELED.
	setResult(Activity.RESULT_CANCELED);
	finish();
    }

    /**
     * Back is detected from event.getKeyCode() rather than the keyCode parameter, and it is
     * consumed so the keep-going dialog appears instead of closing.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
	// Handle the back button
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    showKeepGoingDialog();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onOOBComplete(OOBCompleteEvent event) {

	// create result intent
	Intent result_data = new Intent();
	// The result is RESULT_OK even when event.isSuccess() is false, so callers must read
	// oob_success_key and oob_error_type_key.
	result_data.putExtra("oob_success_key",
		event.isSuccess());
	result_data.putExtra("oob_payment_id_key",
		verifyInfo.getPaymentId());
	result_data.putExtra("trnxid_key", verifyInfo.getTrnxId());
	result_data
		.putExtra("state_handle_key", verifyInfo.getStateHandle());
	result_data.putExtra("oob_error_type_key",
		P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
	setResult(Activity.RESULT_OK, result_data);
	finish();
    }

    /**
     * When the OOB request is success, but the service return error.
     *
     * @param event
     *            the event
     */
    @Subscribe
    public void onOOBRequestError(OOBRequestErrorEvent event) {

	// create result intent
	Intent result_data = new Intent();
	// The extras match onOOBComplete except that the error type is OOB_SERVICE_ERROR, which is how
	// a caller tells the two apart.
	result_data.putExtra("oob_success_key",
		event.isSuccess());
	result_data.putExtra("oob_payment_id_key",
		verifyInfo.getPaymentId());
	result_data.putExtra("trnxid_key", verifyInfo.getTrnxId());
	result_data
		.putExtra("state_handle_key", verifyInfo.getStateHandle());
	result_data.putExtra("oob_error_type_key",
		P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
	setResult(Activity.RESULT_OK, result_data);
	finish();
    }

    @Subscribe
    public void onOOBSendAgain(FlagPair dataPair) {
	// dataPair.first picks the text-again or call-again title, and dataPair.second matters only
	// for text. For example, first=true and second=false give poll_oob_text_me_again with
	// poll_oob_allow_text_msg.
	int dialogTitle;
	int dialogText;
	if (dataPair.first) {
	    dialogTitle = R.string.poll_oob_text_me_again;
	    if (dataPair.second) {
		dialogText = R.string.poll_oob_invalid_text_msg;
	    } else {
		dialogText = R.string.poll_oob_allow_text_msg;
	    }
	} else {
	    dialogTitle = R.string.poll_oob_call_again;
	    dialogText = R.string.poll_oob_allow_call_msg;
	}

	// OK posts OOBDialogConfirmationEvent(1) to resend; the negative button has no event.
	AlertDialogs
		.create(Utils.getStringResource(dialogTitle),
			Utils.getStringResource(dialogText),
			Utils.getStringResource(R.string.AlertButton_OK),
			new OOBDialogConfirmationEvent(1),
			Utils.getStringResource(R.string.dialog_fragment_negative_button),
			null).show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * When timeout happened.
     *
     * @param event
     *            the event
     */
    @Subscribe
    public void onOOBTimeout(OOBTimeoutResponseEvent event) {
	// show dialog when response is timeout

	String alertTitle = Utils
		.getStringResource(R.string.poll_oob_alert_title_sorry);
	String alertMessage = Utils
		.getStringResource(R.string.poll_oob_didnt_get_respose_in_time);
	String btnOK = Utils.getStringResource(R.string.poll_oob_try_again);
	String btnCancel = Utils
		.getStringResource(R.string.dialog_fragment_negative_button);
	// Try again posts event 1 to resend, while cancel posts DialogRejectionEvent, which finishes
	// the activity as cancelled.
	AlertDialogs.create(alertTitle, alertMessage, btnOK,
		new OOBDialogConfirmationEvent(1),
		btnCancel, new DialogRejectionEvent()).show(
		getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public final void onPause() {
	// Unregistering here means events posted while paused are not delivered to this activity.
	Utils.getInstance().unregister(this);
	super.onPause();
	AnalyticsTracker.stopTracking();
    }

    @Override
    public final void onResume() {
	Utils.getInstance().register(this);
	super.onResume();
	AnalyticsTracker.startTracking(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// verifyInfo and the title text are the state saved here, and they are what onCreate restores.
	outState.putParcelable("oob_pollling_info_obj_key",
		verifyInfo);
	outState.putString(Utils.getStringResource(R.string.title_id), titleText);
    }

    public final void showKeepGoingDialog() {
	// case: keep going
	String alertTitle = Utils
		.getStringResource(R.string.poll_oob_alert_title_keep_going);
	String alertMessage = Utils
		.getStringResource(R.string.poll_oob_alert_message_keep_going);

	// Its confirmation posts type 2, which onDialogConfirmation leaves unhandled.
	IconAlertDialogs
		.createIconAlert(
			alertTitle,
			Utils.getTabDrawable(R.drawable.icon_dialog_alert_holo_light),
			alertMessage, new OOBDialogConfirmationEvent(2))
		.show(getSupportFragmentManager(), getClass().getName());
    }

}
