/*
 * Shows the success screen for a just-scheduled bill payment. It reads display strings from the
 * launch intent's extras and the Payment from the session's
 * SchedulePaymentConfirmationDataContainer, fills the labelled rows, and hides each row whose
 * value is empty. The payment status decides which action buttons appear. The three inner click
 * listeners finish the fragment, return result code 103, or open cancel dialog 104, whose Yes and
 * No buttons are handled by separate listener classes. onCreateView must set rootView before
 * onActivityCreated looks up views, and the app rating tracker is registered in onActivityCreated
 * and released in onDestroy.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AccessibilityHelper;
import app.common.BillPayConfigManager;
import app.common.DateFormatter;
import app.common.ViewFinder;
import app.banking.datepicker.AppRatingTracker;
import app.bridge.util.ServiceLocator;
import configuration.ChangePasswordFIConfiguration;
import app.listeners.BillPayConfirmationClickListener;
import app.listeners.CancelPaymentClickListener;
import callbacks.AppRatingListener;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

/**
 * Implements AppRatingListener so that AppRatingTracker can hold this fragment as its listener
 * while app ratings are enabled.
 */
public class BillPayConfirmationFragment extends BaseFragment implements AppRatingListener {
    /**
     * The view fields below are only looked up in onActivityCreated when a payment is present;
     * without one they stay null.
     */
    public TextView amountValue;
    public TextView feeValue;
    public TextView memoText;
    public TextView confirmationValue;
    public TextView sendOnValue;
    public TextView deliverByValue;
    public TextView paymentTypeValue;
    public TextView statusValue;

    public LinearLayout toRow;
    public LinearLayout payeeCheckAddressRow;
    public LinearLayout fromRow;
    public LinearLayout amountRow;
    public LinearLayout feeRow;
    public LinearLayout sendOnRow;
    public LinearLayout deliverByRow;
    public LinearLayout paymentTypeRow;
    public LinearLayout statusRow;
    public LinearLayout memoRow;
    public LinearLayout confirmationRow;
    public LinearLayout makeAnotherPaymentLayout;
    public LinearLayout viewScheduledLayout;
    public LinearLayout cancelPaymentLayout;
    public LinearLayout messageRow;

    public View afterMemoSeparator;

    public TextView statusLabel;
    public TextView deliverByLabel;
    public TextView paymentTypeLabel;
    public TextView sendOnLabel;
    public TextView toAccountName;
    public TextView toAccountNumber;
    public TextView fromAccountName;
    public TextView fromAccountNumberValue;
    public TextView amountLabel;
    public TextView feeLabel;
    public TextView confirmationLabel;
    public TextView fromLabel;
    public TextView toLabel;

    public IFSButton makeAnotherPaymentButton;
    public IFSButton viewScheduledButton;
    public IFSButton cancelPaymentButton;

    /**
     * Each listener is created once per fragment instance, and as an inner class it reaches this
     * fragment's methods.
     */
    public DismissClickListener dismissListener = new DismissClickListener();
    public ResultClickListener resultListener = new ResultClickListener();
    public CancelClickListener cancelListener = new CancelClickListener();

    public TextView messageText;
    public ImageView messageIcon;

    /**
     * These are filled from the launch extras; payeeCheckAddress stays null unless the expedited
     * check address extra was passed.
     */
    public String fromAccountNumber;
    public String payeeCheckAddress;

    public String fromAccount;
    public String billAmount;
    public String billFeeAmount;

    /**
     * Defaults to false, so onDestroy skips releasing the tracker if onActivityCreated never set
     * this flag.
     */
    public boolean appRatingsEnabled;

    /**
     * Returns the stored value when the key exists, otherwise an empty string, and a null bundle
     * also gives an empty string. A key mapped to null or to a non-String value comes back as null
     * from Bundle.getString, so callers test the result with TextUtils.isEmpty.
     */
    public static String getBundleString(String key, Bundle b) {
        String bundleString = "";

        if (b != null) {
            if (b.containsKey(key)) {
                return b.getString(key);
            }
        }

        if (TextUtils.isEmpty(bundleString)) {
            bundleString = "";
        }

        return bundleString;
    }

    /**
     * Sets the same text as the content description so screen readers speak the shown value; a
     * null view is ignored.
     */
    public static void setTextAndDescription(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setContentDescription(text);
        }
    }

    /**
     * Error state is cleared first for every message.
     */
    @Override
    public final void handleNetworkMessage(Message msg) {
        clearErrorState();
        // Any arg1 other than 2002 goes to the base handler. With arg1 2002 and arg2 1011, the
        // scheduled bill container is dropped and BillPayActivity is started fresh. A 2002 message
        // with any other arg2 is consumed with no further action.
        if (msg.arg1 != 2002) {
            super.handleNetworkMessage(msg);
        } else if (msg.arg2 == 1011) {
            clearErrorState();
            SessionManager.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
            Intent intent = new Intent(getFragmentContext(), BillPayActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Looks up the error details in the session by arg2 and maps arg1 to a network status, then
     * lets ErrorStatusFactory choose the action.
     */
    @Override
    public final void handleErrorMessage(Message msg) {
        //figure out why we have an error
        ErrorDataContainer errorDataContainer = SessionManager.getInstance().getErrorDataContainer(msg.arg2);
        NetworkEventListener.Status statusCode = NetworkEventListener.Status.fromValue(msg.arg1);

        final ErrorStatus errorStatus = ViewFinder.find(ErrorStatusFactory.class)
                .createErrorStatus(statusCode, errorDataContainer);

        //handle the error message
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {
            // session timeout
            handleDialogRequest(2);
        } else {
            //show a dialog
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(errorStatus, null);
            // getActivity() is dereferenced here, so this handler needs the fragment to still be
            // attached; the dialog is tagged with the dialog class's simple name.
            dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /** "No" on the cancel confirmation: the dialog closes and the payment stays as it is. */
    public final void onDialogButtonClicked() {
        // The id must match the cancel confirmation case in createDialog and the id shown by
        // CancelClickListener.
        dismissDialogById(104);
    }

    @Override
    public final void onDismissRequest() {
        // Id 1 is the app rating case in createDialog, which hands back the tracker's rating
        // dialog.
        showDialogById(1);
    }

    /**
     * Overridden to provide a dialog to allow an rich app rating.
     * Need to get one if the app rating is enabled or part of the flow.
     *
     * @param id The id of the dialog that is requested
     * @return The dialog
     */
    @Override
    public final Dialog createDialog(int id) {
        // Ids 1 and 104 are built here, and every other id is left to the base fragment.
        Dialog dialog;

        switch (id) {
            // app rating dialog
            case 1:
                // Returns the tracker's current ratingDialog as it stands; nothing is built here.
                dialog = AppRatingTracker.getInstance(context).ratingDialog;
                break;
            // bill pay cancel confirmation
            case 104:
                // Built as non-cancelable, so the user must pick Yes, which goes to
                // CancelPaymentClickListener, or No, which goes to
                // BillPayConfirmationClickListener and onDialogButtonClicked.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setMessage(
                        Utils.getFormattedString(R.string.bill_cancel_confirmation,
                                Utils.getStringResource(R.string.logout_keyword)))
                        .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                        .setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes,
                                new CancelPaymentClickListener(this))
                        .setNegativeButton(R.string.AlertButton_No,
                                new BillPayConfirmationClickListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.createDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Overridden to provide handling of the back button.  Treat this as the user
     * cancelling the current operation.
     * <p>Implement this method to handle key presses in the fragment.
     *
     * @param keyCode the keyCode of the key that was pressed
     * @param event   the KeyEvent object containing full information about
     *                the event
     * @return boolean Return <code>true</code> to prevent this event from
     * being propagated to other key handlers.
     */
    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Back finishes this fragment, but the event still goes on to the base handler, and its
        // return value is passed back unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishFragment();
        }
        return super.onKeyDownEvent(keyCode, event);
    }


    /**
     * When the activity is created need to reset the state and fill in the
     * confirmation details of the payment.
     * <p>
     * Overriding to set the up the app rating
     *
     * @param savedInstanceState the data from the last save instance.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resets the base screen state to 0 before the fields are refilled.
        setScreenState(0);
        // Extra keys must match the sender exactly, spaces included. A missing key leaves the
        // matching field as an empty string rather than null.
        if (getLaunchIntent() != null && getLaunchIntent().getExtras() != null) {
            Bundle bundle = getLaunchIntent().getExtras();
            fromAccount = getBundleString("from Account", bundle);
            fromAccountNumber = getBundleString("displayFromAccNumber", bundle);
            billAmount = getBundleString("bill amount", bundle);
            billFeeAmount = getBundleString("bill fee amount", bundle);
            // The parcelable is read only when its key exists, and getFormattedAddress is then
            // called on it directly.
            if (getLaunchIntent().hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                ExpeditedCheckPaymentAddress address = getLaunchIntent().
                        getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
                payeeCheckAddress = address.getFormattedAddress();

            }
        }

        //Get data bean
        SchedulePaymentConfirmationDataContainer dataContainer =
                (SchedulePaymentConfirmationDataContainer) SessionManager.getInstance()
                        .getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());

        // Start animation
        LinearLayout view = rootView.findViewById(R.id.ts_success_animation_header);
        // The tick's background must be an AnimationDrawable, because the cast would throw
        // otherwise.
        ImageView animation = view.findViewById(R.id.success_payment_tick_imageview);
        AnimationDrawable frameAnimation = (AnimationDrawable) animation.getBackground();
        // On a restored instance, or when no drawable is present, the static
        // success_animation_layer_22 drawable replaces the frame animation, so the tick is not
        // replayed after a configuration change.
        if (savedInstanceState != null || frameAnimation == null) {
            animation.setBackground(ContextCompat.getDrawable(getFragmentContext(), R.drawable
                    .success_animation_layer_22));
        } else {
            frameAnimation.start();
        }

        // All view lookups and filling happen only when a payment exists. Without one, the
        // inflated layout shows as is and the buttons get no click listeners.
        if (dataContainer != null && dataContainer.getPayment() != null) {

            toRow = rootView.findViewById(R.id.ts_to_row);
            payeeCheckAddressRow = rootView.findViewById(R.id.bill_pay_dialog_payee_check_address);
            fromRow = rootView.findViewById(R.id.ts_from_row);
            amountRow = rootView.findViewById(R.id.ts_amount_row);
            feeRow = rootView.findViewById(R.id.ts_fee_row);
            sendOnRow = rootView.findViewById(R.id.ts_send_on_row);
            deliverByRow = rootView.findViewById(R.id.ts_deliver_by_row);
            paymentTypeRow = rootView.findViewById(R.id.ts_payment_type_row);
            statusRow = rootView.findViewById(R.id.ts_payment_status_row);
            memoRow = rootView.findViewById(R.id.ts_confirmation_memo_row);
            afterMemoSeparator = rootView.findViewById(R.id.after_memo_separator);
            confirmationRow = rootView.findViewById(R.id.ts_confirmation_row);
            makeAnotherPaymentLayout = rootView.findViewById(R.id.bill_pay_confirmation_screen_btn_make_another_payment);
            viewScheduledLayout = rootView.findViewById(R.id.bill_pay_confirmation_screen_view_scheduled_payments_btn);
            cancelPaymentLayout = rootView.findViewById(R.id.bill_pay_confirmation_screen_btn_cancel_payment);
            messageRow = rootView.findViewById(R.id.ts_confirmation_message_row);

            // Each row layout reuses the same child ids, such as ts_label, ts_value and
            // ts_account_name, so lookups are scoped to the row; a rootView lookup would find only
            // the first match.
            toLabel = toRow.findViewById(R.id.ts_label);
            fromLabel = fromRow.findViewById(R.id.ts_label);
            amountLabel = amountRow.findViewById(R.id.ts_label);
            feeLabel = feeRow.findViewById(R.id.ts_label);
            sendOnLabel = sendOnRow.findViewById(R.id.ts_label);
            deliverByLabel = deliverByRow.findViewById(R.id.ts_label);
            paymentTypeLabel = paymentTypeRow.findViewById(R.id.ts_label);
            statusLabel = statusRow.findViewById(R.id.ts_label);
            confirmationLabel = confirmationRow.findViewById(R.id.ts_label);

            toAccountName = toRow.findViewById(R.id.ts_account_name);
            toAccountNumber = toRow.findViewById(R.id.ts_account_number);
            fromAccountName = fromRow.findViewById(R.id.ts_account_name);
            fromAccountNumberValue = fromRow.findViewById(R.id.ts_account_number);

            amountValue = amountRow.findViewById(R.id.ts_value);
            feeValue = feeRow.findViewById(R.id.ts_value);
            sendOnValue = sendOnRow.findViewById(R.id.ts_value);
            deliverByValue = deliverByRow.findViewById(R.id.ts_value);
            paymentTypeValue = paymentTypeRow.findViewById(R.id.ts_value);
            statusValue = statusRow.findViewById(R.id.ts_value);
            memoText = memoRow.findViewById(R.id.confirmation_screen_memo_text);
            confirmationValue = confirmationRow.findViewById(R.id.ts_value);
            messageText = messageRow.findViewById(R.id.message_text);
            messageIcon = messageRow.findViewById(R.id.message_icon);

            // Each button container holds its own terminal_button, so the lookup is scoped to that
            // container.
            makeAnotherPaymentButton = makeAnotherPaymentLayout.findViewById(R.id.terminal_button);
            viewScheduledButton = viewScheduledLayout.findViewById(R.id.terminal_button);
            cancelPaymentButton = cancelPaymentLayout.findViewById(R.id.terminal_button);


            //Get payment data bean
            final Payment payment = dataContainer.getPayment();

            //Fetch the data from the Payment bean
            String paymentId = payment.getPaymentId();
            String dateSent = payment.getPaymentDate();
            String payeeAccountNumber = payment.getPayeeAccountNumber();
            String expectedDeliveryDate = payment.getExpectedDeliveryDate();
            String confirmationNumber = payment.getConfirmationNumber();

            // Placeholder only; it is replaced by the configured success message further down.
            String messageTextString = "";
            String amount = billAmount;
            String billFeeAmountString = billFeeAmount;
            String sendOnValueString;
            String deliverByValueString;
            String confirmationNumberString = confirmationNumber;

            //To Row
            String toAccountNumberString = Utils.maskValue(payeeAccountNumber);
            String toAccountNameString = payment.getPayeeName();


            //From Row
            String fromAccountNumberValueString = fromAccountNumber;
            String fromAccountNameString = fromAccount;

            //Other Rows

            String memoString = payment.getMemo();
            BillPaymentViewModel.PaymentStatus statusString;
            try {
                // valueOf is case-sensitive and needs the exact constant name: "COMPLETED" maps to
                // COMPLETED, but "completed" throws IllegalArgumentException and a null status
                // throws NullPointerException, and both end as UNKNOWN.
                statusString = BillPaymentViewModel.PaymentStatus.valueOf(payment.getPaymentStatus());
            } catch (IllegalArgumentException | NullPointerException e) {
                // Unrecognised or missing statuses are treated as unknown
                statusString = BillPaymentViewModel.PaymentStatus.UNKNOWN;
            }

            // Both dates use the "MMM d" pattern: abbreviated month and day of month, with no
            // year.
            sendOnValueString = DateFormatter.formatDate(dateSent,
                    DateFormatter.createFormatter(Utils.appContext, "MMM d"));
            deliverByValueString = "";
            // The expected delivery date is formatted only under SEND_ON. Under DELIVER_BY the
            // deliver-by row shows the payment date instead, in the switch further down.
            switch (BillPayConfigManager.getPaymentModel()) {
                case SEND_ON:
                    deliverByValueString = DateFormatter
                            .formatDate(expectedDeliveryDate,
                                    DateFormatter.createFormatter(Utils.appContext, "MMM d"));
                    break;
                case DELIVER_BY:
                    break;
                default:
                    break;
            }

            // Turns a null memo into an empty string so the later emptiness check and setText see
            // a plain string.
            memoString = (TextUtils.isEmpty(memoString)) ? "" : memoString;

            //Confirmation Message text
            messageTextString = ((BillPayConfiguration) ChangePasswordFIConfiguration.getConfiguration(BillPayConfiguration.class))
                    .getSuccessMessage().getString();

            // The labels are set in code on every creation, since all rows share one row layout
            // with a generic label view.
            toLabel.setText(R.string.generic_to);
            fromLabel.setText(R.string.generic_from);
            amountLabel.setText(R.string.generic_amount);
            feeLabel.setText(R.string.bill_pay_payment_details_fees_label);
            sendOnLabel.setText(R.string.Send_on);
            deliverByLabel.setText(R.string.Deliver_by);
            paymentTypeLabel.setText(R.string.bill_pay_payment_details_type_label);
            statusLabel.setText(R.string.bill_pay_payment_details_status_label);
            confirmationLabel.setText(R.string.Conf_screen);

            // The from row is hidden only when both its number and its name are empty. If just one
            // is present, the other view keeps the layout's default text.
            if (!TextUtils.isEmpty(fromAccountNumberValueString)) {
                setTextAndDescription(fromAccountNumberValue, fromAccountNumberValueString);
            }

            // The check address row is made visible only when an address was passed; otherwise its
            // visibility is left as the layout sets it.
            if (!TextUtils.isEmpty(payeeCheckAddress)) {
                TextView payeeCheckAddressView = payeeCheckAddressRow.findViewById(R.id.bill_pay_payee_formatted_check_address);
                payeeCheckAddressRow.setVisibility(View.VISIBLE);
                payeeCheckAddressView.setText(payeeCheckAddress);
                payeeCheckAddressView.setContentDescription(payeeCheckAddress);
            }

            if (!TextUtils.isEmpty(fromAccountNameString)) {
                setTextAndDescription(fromAccountName, fromAccountNameString);
            }
            if (TextUtils.isEmpty(fromAccountNumberValueString) && TextUtils.isEmpty(fromAccountNameString)) {
                fromRow.setVisibility(View.GONE);
            }

            //To Row
            if (!TextUtils.isEmpty(toAccountNumberString)) {
                setTextAndDescription(toAccountNumber, toAccountNumberString);
            }

            if (!TextUtils.isEmpty(toAccountNameString)) {
                setTextAndDescription(toAccountName, toAccountNameString);
            }
            // Hidden only when both the masked payee number and the payee name are empty.
            boolean canHideToRow = TextUtils.isEmpty(Utils.maskValue(payeeAccountNumber)) && TextUtils.isEmpty(toAccountNameString);
            if (canHideToRow) {
                toRow.setVisibility(View.GONE);
            }

            // The amount's spoken description comes from AccessibilityHelper, so it can differ
            // from the displayed text.
            if (!TextUtils.isEmpty(amount)) {
                amountValue.setText(amount);
                amountValue.setContentDescription(AccessibilityHelper.getAmountDescription(amount));
            } else {
                amountRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(billFeeAmountString)) {
                setTextAndDescription(feeValue, billFeeAmountString);
            } else {
                feeRow.setVisibility(View.GONE);
            }
            // An empty memo hides both the memo row and the separator after it. The separator can
            // be shown again below when a success message exists.
            if (!TextUtils.isEmpty(memoString)) {
                setTextAndDescription(memoText, memoString);
            } else {
                memoRow.setVisibility(View.GONE);
                afterMemoSeparator.setVisibility(View.GONE);
            }

            // Under SEND_ON, each date row is shown or hidden on its own value. Under DELIVER_BY,
            // the payment date goes into the deliver-by row and send-on is hidden; if that date is
            // empty, neither row is touched. Any other model matches no case, so both rows keep
            // their layout visibility.
            switch (BillPayConfigManager.getPaymentModel()) {
                case SEND_ON:
                    if (!TextUtils.isEmpty(sendOnValueString)) {
                        setTextAndDescription(sendOnValue, sendOnValueString);
                        sendOnRow.setVisibility(View.VISIBLE);
                    } else {
                        sendOnRow.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(deliverByValueString)) {
                        deliverByRow.setVisibility(View.VISIBLE);
                        setTextAndDescription(deliverByValue, deliverByValueString);
                    } else {
                        deliverByRow.setVisibility(View.GONE);
                    }
                    break;
                case DELIVER_BY:
                    if (!TextUtils.isEmpty(sendOnValueString)) {
                        setTextAndDescription(deliverByValue, sendOnValueString);
                        deliverByRow.setVisibility(View.VISIBLE);
                        sendOnRow.setVisibility(View.GONE);
                    }
                    break;
            }

            // The type text is derived from the whole payment by BillPaymentViewModel, and an
            // empty result hides the row.
            String valueString = BillPaymentViewModel.getPaymentType(payment);
            if (!TextUtils.isEmpty(valueString)) {
                setTextAndDescription(paymentTypeValue, valueString);
            } else {
                paymentTypeRow.setVisibility(View.GONE);
            }

            // UNKNOWN also has a string resource, so an unrecognised status still shows text
            // unless that resource is empty.
            valueString = Utils.getStringResource(statusString.getStringResId());
            if (!TextUtils.isEmpty(valueString)) {
                setTextAndDescription(statusValue, valueString);
            } else {
                statusRow.setVisibility(View.GONE);
            }

            // An empty confirmation number hides the row.
            if (!TextUtils.isEmpty(confirmationNumberString)) {
                confirmationValue.setText(confirmationNumberString);
                setTextAndDescription(confirmationValue, confirmationNumberString);
            } else {
                confirmationRow.setVisibility(View.GONE);
            }
            // The separator is shown again so the message keeps its divider even when the memo row
            // was hidden. Multi-line is turned on so long messages wrap, and the icon gets the
            // same description as the text.
            if (!TextUtils.isEmpty(messageTextString)) {
                if (afterMemoSeparator.getVisibility() == View.GONE) {
                    afterMemoSeparator.setVisibility(View.VISIBLE);
                }
                messageText.setSingleLine(false);
                messageIcon.setContentDescription(messageTextString);
                setTextAndDescription(messageText, messageTextString);
            } else {
                messageRow.setVisibility(View.GONE);
            }
            // This button is always labelled and never hidden when a payment is present.
            makeAnotherPaymentButton.setText(R.string.bill_pay_confirmation_screen_make_another_payment);

            // COMPLETED and SENT hide both the view-scheduled and cancel buttons. UNKNOWN, PENDING
            // and IN_PROCESS hide only cancel. Any other status shows both; for example, a status
            // outside these five keeps cancel visible as a secondary button.
            boolean isCompletedEnum = (statusString == BillPaymentViewModel.PaymentStatus.COMPLETED || statusString == BillPaymentViewModel.PaymentStatus.SENT);
            boolean canHideViewScheduledButton = isCompletedEnum;
            if (canHideViewScheduledButton) {
                viewScheduledButton.setVisibility(View.GONE);
            } else {
                viewScheduledButton.setText(R.string.bill_pay_view_scheduled_payments);
                viewScheduledButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
            }

            // isCompletedEnum is folded in, so every completed or sent payment also loses the
            // cancel button.
            boolean isPendingEnum = (statusString == BillPaymentViewModel.PaymentStatus.UNKNOWN || statusString == BillPaymentViewModel.PaymentStatus.PENDING || statusString == BillPaymentViewModel.PaymentStatus.IN_PROCESS) || isCompletedEnum;
            boolean canHideCancelPaymentButton = isPendingEnum;
            if (canHideCancelPaymentButton) {
                cancelPaymentButton.setVisibility(View.GONE);
            } else {
                cancelPaymentButton.setVisibility(View.VISIBLE);
                cancelPaymentButton.setText(R.string.bill_pay_confirmation_screen_cancel_payment);
                cancelPaymentButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
            }
            // Listeners are attached even to hidden buttons, so making one visible later needs no
            // extra wiring.
            makeAnotherPaymentButton.setOnClickListener(dismissListener);
            cancelPaymentButton.setOnClickListener(cancelListener);
            viewScheduledButton.setOnClickListener(resultListener);

        }

        // Add flag to check is App Rating is enabled.
        appRatingsEnabled = ServiceLocator.get(FISpecificConfiguration.class)
                .getAppRatings()
                .isEnabled();

        // Only on a first creation, not a restore, is the bill pay event recorded and checked, so
        // a configuration change does not count the same payment twice. The listener and activity
        // are set before recordEvent and checkEvent run.
        if (savedInstanceState == null && appRatingsEnabled) {
            AppRatingTracker.getInstance(context).listener = this;
            AppRatingTracker.getInstance(context).activity = getActivity();
            AppRatingTracker.getInstance(context).recordEvent(-1, "EVENT_BILLPAY");
            AppRatingTracker.getInstance(context).checkEvent("EVENT_BILLPAY");
        }

        // Setting the listener and activity to track the state.
        if (appRatingsEnabled) {
            // Set again on every creation, restores included, so the shared tracker always refers
            // to this fragment and its current activity.
            AppRatingTracker.getInstance(context).listener = this;
            AppRatingTracker.getInstance(context).activity = getActivity();
        }
    }

    /**
     * Overridden to cleanup the rich app rating.
     */
    @Override
    public final void onDestroy() {
        // Clean up the app rating dialog.
        if (appRatingsEnabled) {
            // Released only when enabled, matching the condition under which the tracker was
            // registered in onActivityCreated.
            AppRatingTracker.getInstance(context).release();
        }

        // The base cleanup runs after the tracker is released.
        super.onDestroy();
    }

    /**
     * Overridden to provide the view for this fragment.
     *
     * @param inflater           the layout inflater to use to get the view
     * @param container          the ViewGroup that contains this fragment
     * @param savedInstanceState the data from the last save instance
     * @return the view to display
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is not attached to the container here; rootView is the field
        // onActivityCreated later searches for every view.
        rootView = inflater.inflate(R.layout.bill_pay_confirmation_fragment_layout, container, false);

        return rootView;
    }

    /**
     * Used by the make-another-payment button; it finishes the fragment without setting any
     * activity result.
     */
    class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finishFragment();
        }
    }

    /**
     * Used by the view-scheduled button; it sets result code 103 on the host activity, with an
     * intent targeting BillPayActivity, before finishing.
     */
    class ResultClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getFragmentContext(), BillPayActivity.class);
            getActivity().setResult(103, intent);
            finishFragment();
        }
    }

    /**
     * Used by the cancel button; it only opens confirmation dialog 104, and the cancel itself runs
     * in CancelPaymentClickListener when the user presses Yes.
     */
    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // bill pay cancel confirmation
            showDialogById(104);
        }
    }
}
