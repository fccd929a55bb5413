/*
 * Shows the details of one bill payment and, when the payment is linked to an e-bill, that
 * e-bill's amounts and dates. The payment comes from saved state or the host intent in
 * onActivityCreated and is wrapped in a BillPaymentViewModel. populateDetails then fills rows
 * through setDetailRow, setTextAndShowRow and setRowText, each of which hides its row when the
 * value is empty. The e-bill is taken from the session's BillPayEBillDataContainer when it matches
 * the payment; otherwise getEBill requests it, and the reply comes back through
 * handleNetworkMessage, with failures going to handleErrorMessage. Cancelling shows a Yes/No
 * dialog whose Yes button carries a DialogConfirmationEvent, which onConfirmationEvent receives
 * only while the fragment is registered on the event bus between onStart and onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.BillPayConfigManager;
import app.common.ViewFinder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.p2p.screens.BaseFragment;
import app.transfer.ui.AlertDialogs;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel.PaymentStatus;

import session.SessionManager;
import theme.ThemeColors;

import java.util.ArrayList;

public class BillPayPaymentDetailsFragment extends BaseFragment {
	public static final int INITIAL_VALUE = 0;
	/**
	 * The payment on screen. It is replaced when the edit screen returns one and is saved under
	 * "PAYMENT" so it survives recreation.
	 */
	public Payment payment;

	/**
	 * Rebuilt each time payment changes; populateDetails reads every display string from it.
	 */
	public BillPaymentViewModel viewModel;

	public boolean isErrorState;
	/**
	 * Set to true only by getEBill and cleared by any network message, so at most one e-bill
	 * request is outstanding. It is saved and restored along with isErrorState.
	 */
	public boolean isRequestInFlight;

	/**
	 * These three views make up the e-bill section, and the code shows one at a time: the spinner
	 * while loading (getEBill), displayLayout once the bill is shown (showEBill), and errorView
	 * after a failure.
	 */
	public View loadingSpinner;
	public View displayLayout;
	public View errorView;

	/**
	 * Asks for confirmation before cancelling. Only the Yes button carries an event (No passes
	 * null), so only Yes leads to onConfirmationEvent.
	 */
	public View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			AlertDialogs.newInstance(Utils.getString(R.string.bill_pay_cancel_confirmation_title),
					Utils.getString(R.string.bill_pay_cancel_confirmation),
					Utils.getString(R.string.AlertButton_Yes),
					new DialogConfirmationEvent(),
					Utils.getString(R.string.AlertButton_No), null)
					.show(fm, BillPayPaymentDetailsFragment.this.getClass().getName());
		}
	};

	/**
	 * Opens the edit screen with the current payment under "PAYMENT" and request code 205;
	 * onActivityResult picks up the edited payment.
	 */
	public View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getHostContext(), BillPayEditPaymentActivity.class);
			intent.putExtra("PAYMENT", payment);
			startActivityForResult(intent, 205);
		}
	};

	/**
	 * Runs when the cancel dialog's Yes event is posted. Success comes back as case 1011 of
	 * handleNetworkMessage, which invalidates the cached bills and closes the screen.
	 */
	@com.squareup.otto.Subscribe
	public void onConfirmationEvent(final DialogConfirmationEvent event) {
		CancelPaymentInfoObj req = new CancelPaymentInfoObj();
		req.setPayment(viewModel.payment);
		startRequest(req);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the result code is 205 and an edited payment is returned. It then
		// rebuilds the view model and repopulates with a null bundle, so an e-bill missing from
		// the cache is fetched again rather than shown as an error.
		if (resultCode == 205) {
			Payment edited = (Payment) data.getParcelableExtra("PAYMENT");
			if (edited != null) {
				payment = edited;
				viewModel = new BillPaymentViewModel(payment);
				populateDetails(null);
			}
		}
	}


	@Override
	/** Method to handle bill pay specific action messages. */
	public final void handleNetworkMessage(Message msg)
	{
		// Cleared before anything else so that any reply, success or failure, allows the next
		// e-bill request.
		isRequestInFlight = false;

		// Only messages with arg1 2002 are handled here; every other message goes to the base
		// class.
		if (msg.arg1 != 2002)
		{
			super.handleNetworkMessage(msg);
			return;
		}

		switch (msg.arg2)
		{
			// E-bill reply. The cached bill is shown only if its bill ID matches this payment's.
			// Otherwise the message is treated as a failure, and because arg2 is 1076,
			// handleErrorMessage shows the inline error view.
			case 1076:
				SessionManager sessionManager = SessionManager.getInstance();
				BillPayEBillDataContainer dataContainer = (BillPayEBillDataContainer) sessionManager.getDataContainer(BillPayEBillDataContainer.class.getName());

				if (dataContainer != null && dataContainer.getEBill() != null
						&& TextUtils.equals(payment.getBillId(), dataContainer.getEBill().getBillId()))
				{
					showEBill(dataContainer.getEBill());
				}
				else
				{
					handleErrorMessage(msg);
				}

				break;
			case 1011:
				// Clear error state.
				clearErrorState();
				// payment has been canceled, invalidate scheduled payments and unpaid bills
				AppConfigProvider.invalidateScheduledBills();
				// Unpaid bills are invalidated only when the cancelled payment was tied to an
				// e-bill; scheduled bills are invalidated in every case.
				if (!TextUtils.isEmpty(viewModel.eBillId))
				{
					BillPayUnpaidBillsDataContainer bKey = AppConfigProvider.getUnpaidBillsDataContainer();
					if(null != bKey)
					{
						bKey.invalidate(true);
					}
				}
				closeScreen();
		}
	} // End handleNetworkMessage() method.

	@Override
	/** Method to handle handleErrorMessage() */
	public final void handleErrorMessage(Message msg)
	{
		// Clear error state.
		clearErrorState();

		// get error data container
		SessionManager sessionManager = SessionManager.getInstance();
		ErrorDataContainer errorDC = sessionManager.getErrorDataContainer(msg.arg2);

		// get user error
		ErrorStatusFactory errorFactory = ViewFinder.get(ErrorStatusFactory.class);
		// Combines the arg1 status with the error container stored for the arg2 code to produce
		// the user-facing error.
		ErrorStatus errorStatus = errorFactory.getErrorStatus(NetworkEventListener.Status.fromValue(msg.arg1), errorDC);

		// A session timeout takes precedence over every other case, including a failed e-bill
		// fetch.
		if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.action))
		{
			handleDialogRequest(2);
		}
		else if (1076 == msg.arg2)
		{
			// A failed e-bill fetch is shown inline in the e-bill section instead of in a dialog,
			// so the payment details stay readable.
			loadingSpinner.setVisibility(View.GONE);
			displayLayout.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Every other failure, such as a failed cancel request, is shown as an error dialog.
			ErrorDialogFragment.newInstance(errorStatus, null)
					.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
		}
	} // End handleErrorMessage() method.

	@Override
	public final boolean onKeyDownEvent(final int iKeyCode, final KeyEvent keyEvent)
	{
		// Checks the key event's own code, not iKeyCode. Back closes the screen with the slide
		// transition and returns false.
		if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode())
		{
			closeScreen();
			return false;
		}
		return super.onKeyDownEvent(iKeyCode, keyEvent);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.bill_pay_payment_details_layout, container, false);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Saved state takes precedence over the intent, so a payment edited before recreation is
		// not replaced by the original one.
		if (savedInstanceState != null) {
			payment = savedInstanceState.getParcelable("PAYMENT");
		}
		else {
			payment = (Payment) getHostIntent().getParcelableExtra("PAYMENT");
		}

		// Looked up before populateDetails, which changes their visibility.
		loadingSpinner = findView(R.id.ebill_loading_spinner);
		displayLayout = findView(R.id.ebill_display_layout);
		errorView = findView(R.id.ebill_error);

		// With no payment, nothing is populated and viewModel stays null.
		if (payment != null) {
			isErrorState = false;
			isRequestInFlight = false;
			if (savedInstanceState != null) {
				isErrorState = savedInstanceState.getBoolean("IS_ERROR_STATE", false);
				isRequestInFlight = savedInstanceState.getBoolean("ON_GOING_REQUEST_ID", false);
			}

			viewModel = new BillPaymentViewModel(payment);
			populateDetails(savedInstanceState);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("PAYMENT", payment);
		outState.putBoolean("IS_ERROR_STATE", isErrorState);
		outState.putBoolean("ON_GOING_REQUEST_ID", isRequestInFlight);
	}

	@Override
	public final void closeScreen() {
		super.closeScreen();
		getActivity().overridePendingTransition(R.anim.activity_left_slide_out, R.anim.activity_left_slide_in);
	}

	/**
	 * A null bundle means a fresh load, which may fetch the e-bill; a non-null bundle means
	 * recreation, which shows the error view instead of fetching again.
	 */
	public final void populateDetails(Bundle savedInstanceState)
	{
		// Top line shows the payee and the account number.
		String topLineText;
		// With no account number, only the payee name is shown, e.g. "Acme"; otherwise the format
		// string combines the payee name and the account number.
		if (TextUtils.isEmpty(viewModel.getAccountNumber()))
		{
			topLineText = viewModel.payeeName;
		}
		else
		{
			int formatString = R.string.bill_pay_payment_details_top_line;
			topLineText = Utils.getFormattedString(formatString, viewModel.payeeName, viewModel.getAccountNumber());
		}

		setTextAndShowRow(R.id.payee_name, R.id.payee_name, topLineText);

		// Skips the delivery-method header when paymentType equals "UNKNOWN", ignoring case; in
		// that case the header keeps its layout visibility.
		if (!(!TextUtils.isEmpty(viewModel.paymentType) &&
				BillPaymentViewModel.PaymentStatus.UNKNOWN.toString().equalsIgnoreCase(viewModel.paymentType))) {
			setTextAndShowRow(R.id.payment_delivery_method_header, R.id.payment_delivery_method_header, viewModel.deliveryMethodText);
		}

		setDetailRow(R.id.payment_to_layout, R.string.bill_pay_payment_details_to_label, viewModel.payeeName);
		setTextAndShowRow(R.id.payment_account_number, R.id.payment_account_number, viewModel.getAccountNumber());
		setDetailRow(R.id.payment_from_layout, R.string.bill_pay_payment_details_from_label, viewModel.fromAccount);

		int labelId = R.string.bill_pay_payment_details_delivered_on_label;

		// The label changes only when there is a date. Under the SEND_ON model, COMPLETED gives
		// "sent on" and any other status gives "send on". Otherwise COMPLETED keeps "delivered on"
		// and any other status gives "deliver on".
		if(!TextUtils.isEmpty(viewModel.getDeliverOnDate()))
		{
			PaymentStatus paymentStatus = PaymentStatus.UNKNOWN;
			if (payment != null) {
				try {
					// A null status or one that is not an enum name falls back to UNKNOWN, so it
					// counts as not completed.
					paymentStatus = PaymentStatus.valueOf(payment.getPaymentStatus());
				}
				catch(IllegalArgumentException | NullPointerException e)
				{
					paymentStatus = PaymentStatus.UNKNOWN;
				}
			}

			if(BillPayConfiguration.BillPayPaymentModel.SEND_ON== BillPayConfigManager.getPaymentModel())
			{
				labelId = (PaymentStatus.COMPLETED == paymentStatus)? R.string.bill_pay_payment_details_sent_on_label : R.string.bill_pay_payment_details_send_on_label;
			}
			else
			{
				labelId = (PaymentStatus.COMPLETED == paymentStatus)? labelId : R.string.bill_pay_payment_details_deliver_on_label;
			}
		}
		// An empty date hides this row whichever label was chosen.
		setDetailRow(R.id.payment_deliver_on_layout, labelId, viewModel.getDeliverOnDate());
		setDetailRow(R.id.payment_amount_layout, R.string.bill_pay_payment_details_amount_label, Utils.formatCurrency(viewModel.amount));
		setDetailRow(R.id.payment_confirmation_number_layout, R.string.bill_pay_payment_details_confirmation_number_label, viewModel.confirmationNumber);
		setDetailRow(R.id.payment_status_layout, R.string.bill_pay_payment_details_status_label, viewModel.statusText);

		if (!(!TextUtils.isEmpty(viewModel.paymentType) &&
				BillPaymentViewModel.PaymentStatus.UNKNOWN.toString().equalsIgnoreCase(viewModel.paymentType))) {
			setDetailRow(R.id.payment_type_layout, R.string.bill_pay_payment_details_type_label, viewModel.paymentType);
		}

		// The check address is shown only for OVERNIGHT_CHECK delivery with a non-null address. A
		// null or unrecognised delivery method becomes UNKNOWN, and in that case the address
		// layout is left as it is.
		PaymentDeliveryMethod deliveryMethod = BillPayType.PaymentDeliveryMethod.OVERNIGHT_CHECK;
		PaymentDeliveryMethod method = PaymentDeliveryMethod.UNKNOWN;
		if (payment != null) {
			try {
				method = PaymentDeliveryMethod.valueOf(payment.getDeliveryMethod());
			}
			catch(IllegalArgumentException | NullPointerException e)
			{
				method = PaymentDeliveryMethod.UNKNOWN;
			}
		}
		if (deliveryMethod == method && viewModel.checkAddress != null) {
			findView(R.id.payment_check_address_layout).setVisibility(View.VISIBLE);

			setRowText(R.id.payment_check_address_row_one, viewModel.checkAddress != null ? viewModel.checkAddress.getAddress1() : "");
			setRowText(R.id.payment_check_address_row_two, viewModel.checkAddress != null ? viewModel.checkAddress.getAddress2() : "");

			// The city, state and postal code are joined on one line through a format string.
			String location = Utils.getFormattedString(R.string.bill_pay_payment_details_address_location,
					viewModel.checkAddress.getCity(),
					viewModel.checkAddress.getState(),
					viewModel.checkAddress.getPostalCode());

			setRowText(R.id.payment_check_address_row_location, location);
			setRowText(R.id.payment_check_address_row_country, viewModel.checkAddress != null ? viewModel.checkAddress.getCountry() : "");
		}

		View memoLayout = findView(R.id.payment_memo_layout);
		// Whether the memo row shows depends on memo, but the text displayed comes from
		// getMemoText.
		if (!TextUtils.isEmpty(viewModel.memo))
		{
			memoLayout.setVisibility(View.VISIBLE);

			TextView contentViewMessage = (TextView) findView(R.id.payment_memo_text);
			String memo = viewModel.getMemoText();
			contentViewMessage.setText(memo);
			contentViewMessage.setContentDescription(memo);
		}
		else
		{
			memoLayout.setVisibility(View.GONE);
		}

		// There are three paths: a cached matching e-bill is shown at once; on a fresh load it is
		// requested; after recreation with no matching cache, the error view is shown.
		if (!TextUtils.isEmpty(viewModel.eBillId)) {
			findView(R.id.ebill_information_layout).setVisibility(View.VISIBLE);
			BillPayEBillDataContainer dataContainer = (BillPayEBillDataContainer) SessionManager.getInstance().getDataContainer(BillPayEBillDataContainer.class.getName());

			if (dataContainer != null && null != dataContainer.getEBill()
					&& dataContainer.getEBill().getBillId().equals(payment.getBillId())) {
				showEBill(dataContainer.getEBill());
			} else if (savedInstanceState == null) {
				getEBill(viewModel.eBillId);
			} else {
				loadingSpinner.setVisibility(View.GONE);
				displayLayout.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		}

		// Cancelling is offered only for SCHEDULED payments, and only if the layout contains the
		// button.
		if (viewModel.paymentStatus == BillPaymentViewModel.PaymentStatus.SCHEDULED) {
			View btnView = findView(R.id.bill_pay_details_cancel_button);
			if(null != btnView)
			{
				btnView.setVisibility(View.VISIBLE);
				btnView.setOnClickListener(cancelClickListener);
			}
		}

		// Editing is also limited to SCHEDULED payments. The button is tinted with the theme's
		// primary color.
		if(viewModel.paymentStatus == BillPaymentViewModel.PaymentStatus.SCHEDULED)
		{
			// Tint the edit payment button with the theme color.
			View editPayment = findView(R.id.edit_payment_btn);
			ColorStateList tintList = ColorConfig.createTintList(ThemeColors.getPrimaryColor());
			editPayment.setBackgroundTintList(tintList);

			editPayment.setVisibility(View.VISIBLE);
			editPayment.setOnClickListener(editClickListener);
		}
	}

	/**
	 * Callers pass the same ID for both the text view and the row. A null or empty text hides the
	 * row; otherwise the text is also set as the content description.
	 */
	public final void setTextAndShowRow(int msgViewId, int viewId, String text) {

		TextView msgView = (TextView) findView(msgViewId);
		View row = findView(viewId);

		if (!TextUtils.isEmpty(text)) {
			msgView.setText(text);
			msgView.setContentDescription(text);
			row.setVisibility(View.VISIBLE);
		}
		else {
			row.setVisibility(View.GONE);
		}
	}

	/**
	 * The row is a layout holding bpd_row_label and bpd_row_value children. A missing row is
	 * ignored, and an empty value hides it.
	 */
	public final void setDetailRow(int viewId, int labelId, String value) {
		View row = findView(viewId);
		if (row != null) {
			// Set value.
			if (!TextUtils.isEmpty(value)) {
				row.setVisibility(View.VISIBLE);
				TextView labelView = row.findViewById(R.id.bpd_row_label);
				TextView valueView = row.findViewById(R.id.bpd_row_value);

				String label = Utils.getString(labelId);
				labelView.setText(label);
				labelView.setContentDescription(label);

				valueView.setText(value);
				valueView.setContentDescription(value);
			}
			else {
				row.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Works like setDetailRow, but on a single TextView with no label.
	 */
	public final void setRowText(int viewId, String value) {
		TextView valueView = (TextView) findView(viewId);
		if (!TextUtils.isEmpty(value)) {
			valueView.setText(value);
			valueView.setContentDescription(value);
			valueView.setVisibility(View.VISIBLE);
		}
		else {
			valueView.setVisibility(View.GONE);
		}
	}

	private void getEBill(String eBillId)
	{
		loadingSpinner.setVisibility(View.VISIBLE);
		displayLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		// The spinner is shown even when a request is already running. A new priority-1 request is
		// sent only if none is in flight.
		if (!isRequestInFlight) {
			BillPayGetEBillInfoObj req = new BillPayGetEBillInfoObj(eBillId);
			req.setPriority(1);
			isRequestInFlight = true;
			startRequestOrRetry(req, true);
		}
	}

	/**
	 * Switches the e-bill section to its display layout and fills four rows. Amounts are formatted
	 * only when present, so an empty amount passes "" and hides its row.
	 */
	public final void showEBill(EBill eBill)
	{
		new ArrayList<>();

		String dateReceived = eBill.getReceivedDate();
		String eBillId = eBill.getBillId();
		String status = eBill.getPaymentStatus();
		String dueDate = eBill.getDueDate();
		String minAmountDue = eBill.getMinDueAmount();
		String totalAmountDue = eBill.getDueAmount();
		String billerName = eBill.getPayeeName();

		loadingSpinner.setVisibility(View.GONE);
		displayLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		setDetailRow(R.id.ebill_total_layout, R.string.bill_pay_payment_details_total_label,
				!TextUtils.isEmpty(totalAmountDue) ? Utils.formatCurrency(totalAmountDue) : "");
		setDetailRow(R.id.ebil_min_due_layout, R.string.bill_pay_payment_details_min_due_label,
				!TextUtils.isEmpty(minAmountDue) ? Utils.formatCurrency(minAmountDue) : "");
		setDetailRow(R.id.ebill_due_date_layout, R.string.bill_pay_payment_details_due_date_label,
				BillPayEBillViewModel.formatDate(dueDate));
		setDetailRow(R.id.ebill_date_received_layout, R.string.bill_pay_payment_details_date_received_label,
				BillPayEBillViewModel.formatDate(dateReceived));
	}

	@Override
	public final void onStart() {
		// Registered before super.onStart and unregistered in onStop, so confirmation events reach
		// this fragment only while it is started.
		Utils.getEventBus().register(this);
		super.onStart();
	}

	@Override
	public final void onStop() {
		Utils.getEventBus().unregister(this);
		super.onStop();
	}
}
