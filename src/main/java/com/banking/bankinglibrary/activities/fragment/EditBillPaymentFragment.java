package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.BillPayConfigManager;
import app.common.DateFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import app.listeners.BillPayBaseFragment;
import app.listeners.BillPayBaseFragment.BaseItemClickListener;
import app.listeners.EditBillPaymentTextWatcher;

import session.SessionManager;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This fragment is a form used to edit existing Bill Pay payments
 */
public class EditBillPaymentFragment extends BillPayBaseFragment {

	/**
	 * setup the listeners as well as kick off the initial network request to load the payment data
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {

		// The base class runs first because the code below reads rootView and the restored form
		// fields it works with.
		super.onActivityCreated(savedInstanceState);

		// load the views from the fragment
		View view = this.rootView;

		// reference the update button and style it
		super.setupViews(view);
		// The button starts disabled and is enabled only by refreshUpdateButton, once a value
		// differs from the loaded payment.
		updatePaymentButton = view.findViewById(R.id.update_payment_btn);
		updatePaymentButton.setBackgroundTintList(ColorConfig.toColorStateList(ThemeColors.getThemeColor()));
		updatePaymentButton.setEnabled(false);
		updatePaymentButton.setVisibility(View.VISIBLE);
		updatePaymentButton.setOnClickListener(updateClickListener);

		// if we had a saved state, restore it
		if (savedInstanceState != null) {
			// Runs before the reads of isPayeeSelected and selectedDate below.
			super.restoreFormState(savedInstanceState);

			// restore the date text when a payee was selected
			if (isPayeeSelected) {
				setDateText(BillPayConfigManager.formatDate(selectedDate));
			}

			// check to see if we had a saved edit payment
			Payment bPayment = savedInstanceState.getParcelable(EDIT_BILL_PAYMENT);
			// Assigned even when null, so onSaveInstanceState then saves nothing and the form
			// stays unfilled.
			payment = bPayment;
			if (bPayment != null) {

				bPayment.getPaymentId();
				// viewModel is built only when a payment exists; refreshUpdateButton reads it, so
				// it is called only inside this branch.
				viewModel = new BillPaymentViewModel(payment);

				// check to see if we have a selected payee from the payees id
				String paymentPayeeId = viewModel.payeeId;
				selectedPayee = findPayeeById(paymentPayeeId);

				// disable the continue button
				continueButton.setEnabled(false);

				// disable certain parts of the scheduled payment form
				disableView(fromAccountView);
				// The account and payee selectors stay locked during an edit.
				disableView(toAccountView);

				// refresh the update button state
				refreshUpdateButton();

				// handle bill id
				if (!TextUtils.isEmpty(viewModel.billId))
					billId = viewModel.billId;

				// hookup text listener to amount fields
				formattedAmountInput.addTextChangedListener(new EditBillPaymentTextWatcher(this));

			}
		} else {

			// retrieve the payment from the hosting intent
			payment = getHostIntent().getParcelableExtra(PAYMENT);

			// request the full payment information
			Object request = new GetPaymentInfoObj(payment.getPaymentId());
			// The host intent must carry a Payment under PAYMENT, as getPaymentId() is called on
			// it directly. The form is filled only when the response reaches onMessage, and
			// viewModel stays null until then.
			sendRequest(request);
		}
	}

	/**
	 * save off the payment to instance state save bundle
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (payment != null) {
			// The restore path treats a missing key as "no payment".
			savedInstanceState.putParcelable(EDIT_BILL_PAYMENT, payment);
		}
	}

	/**
	 * refresh the state of the update button based on
	 * whether the user has made any changes to the payment or not
	 */
	public final void refreshUpdateButton() {

		View updateButton = updatePaymentButton;

		// fields to check for changes
		FundingAccount account = selectedAccount;
		Payee payee = selectedPayee;
		String amount = Utils.formatCurrency(amountInput.getText().toString());
		String memo = memoField.getText().toString();
		// Parsed to epoch milliseconds so it can be compared directly with selectedDate, which the
		// date listener stores in the same unit.
		long date = DateFormatter.parse(viewModel.paymentDate).getTime();

		// true when none of the payment's values changed
		boolean isUnchanged = viewModel.payeeId.equals(payee != null ? payee.getPayeeId() : "") &&
				viewModel.fundingAccountId.equals(account != null ? account.getFundingAccId() : "") &&
				(date == selectedDate) &&
				Utils.formatCurrency(viewModel.amount).equals(amount) &&
				viewModel.getMemo().equals(memo);

		// the button is enabled when at least one value has changed
		updateButton.setEnabled(!isUnchanged);
	}

	/**
	 * @return the value changed listener.
	 */
	@Override
	public final DatePicker.OnDateChangedListener getDateChangedListener() {
		return new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
				// DatePicker months are 0-based, as the GregorianCalendar constructor expects. The
				// value is local midnight of the picked day in milliseconds.
				selectedDate = new GregorianCalendar(year, month, day).getTime().getTime();
				setDateText(BillPayConfigManager.formatDate(selectedDate));
				refreshUpdateButton();
			}
		};
	}

	/**
	 * back and home keys return to the previous screen
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back and home go to the base class. Those two return to the previous
		// screen and report false.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		}
		returnToPrevious();
		return false;
	}

	/**
	 * @param actionKey the action key.
	 * @return the item click listener for this fragment.
	 */
	@Override
	public final AdapterView.OnItemClickListener getItemClickListener(final int actionKey) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
									final View view, final int position, final long id) {
				// The base listener applies the selection first, so refreshUpdateButton sees the
				// new value.
				new BaseItemClickListener(EditBillPaymentFragment.this, actionKey
				).onItemClick(parent, view, position, id);

				// selection for action 1001 may change the payment
				if (actionKey == 1001) {
					refreshUpdateButton();
				}
			}
		};
	}

	/**
	 * @return the text watcher for this fragment.
	 */
	@Override
	public final TextWatcher getTextWatcher() {
		return new AmountTextWatcher(this);
	}

	/**
	 * Handles network responses
	 */
	@Override
	public final void onMessage(final Message msg) {

		// Dismissed for every message, including those passed to the base class.
		dismissProgress();

		// switch on the command
		if (msg.arg1 == 2002) {
			// Only arg1 2002 is handled here. The return below keeps these messages from also
			// reaching the base class.
			switch (msg.arg2) {
				// payment details loaded
				case 1091: {

					// ensure payment received
					Payment bPayment = null;
					// The loaded payment comes from the session container, not from msg. Without
					// it, the form is left unfilled.
					SchedulePaymentConfirmationDataContainer data = (SchedulePaymentConfirmationDataContainer)
							SessionManager.getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
					if (data != null && data.getPayment() != null) {
						bPayment = data.getPayment();
					} else {
						break;
					}

					// set the payment
					payment = bPayment;

					// reference the payment
					payment.getPaymentId();
					viewModel = new BillPaymentViewModel(payment);

					// check to see if we have a selected payee from the payees id
					String paymentPayeeId = viewModel.payeeId;
					// Reset before the search so a payee from an earlier state is not kept when no
					// id matches. The search runs over the unfiltered payee list.
					selectedPayee = null;
					if (!TextUtils.isEmpty(paymentPayeeId)) {
						PayeeDataContainer payeeContainer = (PayeeDataContainer)
								SessionManager.getInstance()
										.getDataContainer(PayeeDataContainer.class.getName());
						if (payeeContainer != null) {
							List<Payee> payees = payeeContainer.getUnfilteredPayees();
							if (payees != null && !payees.isEmpty()) {
								for (Payee payee : payees) {
									if (paymentPayeeId.equals(payee.getPayeeId())) {
										selectedPayee = payee;
										break;
									}
								}
							}
						}
					}

					// select payee if found
					if (selectedPayee != null) {
						selectPayee(selectedPayee);
						isPayeeSelected = true;

						// query single payee
						Object request = buildPayeeRequest(selectedPayee.getPayeeId(),
								SessionManager.getInstance());
						sendRequest(request);
					}
					continueButton.setEnabled(false);

					// disable certain parts of the scheduled payment form
					disableView(fromAccountView);
					disableView(toAccountView);

					// display the "to" label
					TextView toLabel = (TextView) super.findViewById(R.id.bill_pay_to_label);
					toLabel.setText(Utils.getStringResource(R.string.bill_pay_to));
					disableView(toLabel);

					// check to see if we have a selected account from the funding account number
					FundingAccount selectedFundingAccount = findFundingAccount(viewModel.fundingAccountId);
					// selectedAccount keeps the match, or null, for the change check. The form
					// shows the default account when nothing matches.
					selectedAccount = selectedFundingAccount;
					if (selectedFundingAccount != null) {
						super.setSelectedAccount(selectedFundingAccount);
					} else {
						super.setSelectedAccount(getDefaultFundingAccount());
					}

					// set the formatted amount
					setAmountText(Utils.formatCurrency(viewModel.amount));

					// hookup text listener to amount fields
					formattedAmountInput.addTextChangedListener(new EditBillPaymentTextWatcher(this));

					// show the edit section and hide the read-only view
					editSectionView.setVisibility(View.VISIBLE);
					readOnlyView.setVisibility(View.GONE);

					// set the date text as well
					String paymentDateStr = viewModel.getDisplayDate();
					dateView.setText(paymentDateStr);
					// Uses the same parse as refreshUpdateButton, so an untouched date compares
					// equal.
					selectedDate = DateFormatter.parse(viewModel.paymentDate).getTime();

					// reference the payment memo
					if (!TextUtils.isEmpty(viewModel.memo)) {
						String memoValue = viewModel.getMemo();
						memoField.setText(memoValue);
						// The amount watcher is added only when a memo exists.
						amountInput.addTextChangedListener(new AmountTextWatcher(this));
					}

					// setup bill id reference
					if (!TextUtils.isEmpty(viewModel.billId)) {
						this.billId = viewModel.billId;
					}

					// refresh the update button
					refreshUpdateButton();
					break;
				}

				// funding accounts loaded
				case 1007: {

					// if we have accounts reload the spinner
					if (hasFundingAccounts()) {
						super.reloadAccounts();

						// select the first funding account
						FundingAccount selectedFundingAccount = findFundingAccount(null);
						setSelectedAccount(selectedFundingAccount);
					}
					break;
				}

				// modify and schedule payment success
				case 1093: {

					// track event
					AnalyticsTracker.trackEvent(IfsAppEvent.EDIT_BILL_PAYMENT);
					// Both calls run before the container check, even when no payment comes back.
					AppConfigProvider.notifyPaymentChanged();

					// make sure the payment is available
					SchedulePaymentConfirmationDataContainer data = (SchedulePaymentConfirmationDataContainer)
							SessionManager.getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
					if (data == null || data.getPayment() == null) {
						break;
					}

					// return to payee details
					Payment bPayment = data.getPayment();
					Intent returnIntent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
					returnIntent.putExtra(PAYMENT, bPayment);
					// Hands the updated payment back to the caller with result code 205.
					getActivity().setResult(205, returnIntent);
					super.returnToPrevious();
					break;
				}

				default:
					break;
			}
			return;
		}

		// pass message along to handle system messages
		super.onMessage(msg);
	}

	/**
	 * submit the payment update
	 *
	 * @param fundingAccountId the funding account for this payment.
	 * @param payeeId          the payee for this payment.
	 * @param amountValue      the amount for this payment.
	 * @param date             the date for this payment.
	 * @param memoValue        the memo for this payment.
	 * @param inPaymentId      not used here.
	 */
	@Override
	public final void submitPayment(String fundingAccountId, String payeeId, String amountValue, Date date,
								 String memoValue, String inPaymentId) {

		// create modify payment request object and ensure all data exists
		payment.setFundingAccountId(fundingAccountId);
		payment.setPayeeId(payeeId);
		payment.setAmount(amountValue);
		// This mutates the payment held by the fragment. A null memo is sent as "", and an empty
		// billId as null.
		payment.setPaymentDate(DateFormatter.format(date));
		payment.setMemo(TextUtils.isEmpty(memoValue) ? "" : memoValue);
		payment.setBillId(!TextUtils.isEmpty(billId) ? billId : null);

		// issue the web service call
		Object request = new PaymentInfoObj(payment);
		sendRequest(request);
	}

	/// views
	public View updatePaymentButton;

	/// listeners
	public View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The confirmation dialog opens only when the form passes validation.
			if (EditBillPaymentFragment.this.validateInputs()) {
				EditBillPaymentFragment.this.showDialog(1001);
			}
		}
	};

	/// data members
	public Payment payment;
	public BillPaymentViewModel viewModel;
	public String billId;

	/**
	 * Keys for the payment in the saved state and in intents
	 */
	public static final String EDIT_BILL_PAYMENT = "edit_bill_payment",
			PAYMENT = "PAYMENT";
}
