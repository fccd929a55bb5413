/*
 * Lets the user choose how a recurring bill payment ends: when the user cancels, after a number of
 * payments, or on an end date. The last two appear only when the app config enables them.
 * onActivityCreated loads the rule from the launch intent or saved state, computes the end date
 * bounds, builds the rows and selects the one matching the rule. Row taps go to
 * RecurringEndOptionClickListener. The count dialog feeds numberListener and the date picker feeds
 * dateListener; both update the rule through updateOption, then finishWithRule returns it as the
 * activity result. onStop detaches these listeners from an open dialog, and onActivityCreated
 * reattaches them after recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.DateFormatter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel.RecurringRuleUntilEnum;

import app.p2p.screens.BaseFragment;

import app.input.IntRangeInputFilter;

import app.listeners.RecurringEndOptionClickListener;

import app.transfer.ui.DatePickerDialogFragment;
import app.transfer.ui.TextInputDialogFragment;

import app.adapters.OptionItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.banking.datepicker.PaymentOption;

public class BillPayAutomaticPaymentEndConfigurationsFragment extends BaseFragment {
    /**
     * recurringViewModel is taken from this view model, and every end setting is written to
     * recurringViewModel.paymentRule, while finishWithRule returns ruleViewModel.paymentRule.
     */
    public BillPayPaymentRuleViewModel ruleViewModel;
    public BillPayRecurringRuleViewModel recurringViewModel;
    public ArrayList<PaymentOption> options = new ArrayList<>();
    public OptionItemAdapter optionsAdapter;
    /**
     * Midnight at the start of the day after the next payment date, in epoch milliseconds; it is
     * set in onActivityCreated.
     */
    public long minEndDateMillis;
    /**
     * Millisecond value of DateFormatter.plusDays(100), set alongside minEndDateMillis.
     */
    public long maxEndDate;

    public BillPayAutomaticPaymentEndConfigurationsFragment() {

    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
        switch (event.getKeyCode()) {
            // overrode default android back key behavior
            case KeyEvent.KEYCODE_BACK: {
                // Back closes the screen without setting a result; in this class only
                // finishWithRule, reached from the dialog listeners, returns the rule.
                finishScreen();
                return true;
            }
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PaymentRule rule = null;
        if (savedInstanceState == null) {
            Intent intent = getLaunchIntent();
            // Initiate Rule from savedInstance or intent
            if (null != intent && intent.hasExtra("KEY_PAYMENT_RULE")) {
                rule = intent.getParcelableExtra("KEY_PAYMENT_RULE");
            }
        } else {
            // Saved state uses the same KEY_PAYMENT_RULE key as the intent, because
            // onSaveInstanceState writes the rule under that name.
            rule = savedInstanceState.getParcelable("KEY_PAYMENT_RULE");
        }

        // Without a rule, no view model, options or adapter are set up, although the dialog
        // listeners are still reattached below.
        if (null != rule) {
            // Initiate view models
            this.ruleViewModel = new BillPayPaymentRuleViewModel(rule);
            this.recurringViewModel = ruleViewModel.recurringRuleViewModel;

            // Minimum end date is the day after the next payment date
            Date nextPaymentDate = recurringViewModel.getNextPaymentDate();
            // Time fields are zeroed in the default time zone before one day is added. Example: a
            // next payment at 15:45 on some day gives 00:00:00.000 on the following day, so the
            // earliest end date lies strictly after the next payment.
            Calendar minEndDate = new GregorianCalendar();
            minEndDate.setTime(nextPaymentDate);
            minEndDate.set(Calendar.HOUR_OF_DAY, 0);
            minEndDate.set(Calendar.MINUTE, 0);
            minEndDate.set(Calendar.SECOND, 0);
            minEndDate.set(Calendar.MILLISECOND, 0);
            minEndDate.add(Calendar.DAY_OF_YEAR, 1);
            minEndDateMillis = minEndDate.getTime().getTime();
            maxEndDate = DateFormatter.plusDays(100).getTime();

            // Initiate options
            ArrayList<PaymentOption> endOptions = new ArrayList<>();
            // Each key is a RecurringRuleUntilEnum constant name, and updateOption turns keys back
            // into constants with valueOf, so keys must match those names exactly. Until-I-cancel
            // is always added; the other rows depend on config flags, where null counts as off.
            endOptions.add(new PaymentOption("AUTO_PAY_I_CANCEL",
                    Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId())));
            Boolean supportsFixedNumberOfPayments = AppConfigProvider.getConfig().supportsFixedNumberOfPayments();
            if (supportsFixedNumberOfPayments != null && supportsFixedNumberOfPayments) {
                int numberOfPayments = recurringViewModel.paymentRule.getNumberOfPayments();
                // A count of 0 is passed to the label builder as an empty string rather than "0".
                endOptions.add(new PaymentOption("AUTO_PAY_NUMBER_OF_PAYMENT",
                        recurringViewModel.buildNumberOfPaymentsLabel(numberOfPayments > 0 ? String.valueOf(numberOfPayments) : "")));
            }
            Boolean supportsPaymentEndDate = AppConfigProvider.getConfig().supportsPaymentEndDate();
            if (supportsPaymentEndDate != null && supportsPaymentEndDate) {
                String endDateLabel = recurringViewModel.getEndDateLabel();
                endOptions.add(new PaymentOption("AUTO_PAY_END_DATE",
                        TextUtils.isEmpty(endDateLabel)
                                ? Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.getStringResId())
                                : endDateLabel));
            }
            // The list is rebuilt and replaced on every call instead of being kept from an earlier
            // bind.
            this.options = endOptions;

            // Create options adapter
            ListView optionsListView = (ListView) this.rootView.findViewById(R.id.bill_pay_automatic_payment_end_date_configuration);
            this.optionsAdapter = new OptionItemAdapter(getActivity(), this.options);
            optionsListView.setAdapter(this.optionsAdapter);
            optionsListView.setOnItemClickListener(new RecurringEndOptionClickListener(this));

            // Find and select option
            PaymentOption selectedOption = null;
            if (options != null) {
                // An end date takes precedence over a payment count, and neither one means
                // until-I-cancel. The matching row may be absent when its config flag is off.
                if (!TextUtils.isEmpty(recurringViewModel.paymentRule.getEndDate())) {
                    selectedOption = BillPayRecurringRuleViewModel.findOption("AUTO_PAY_END_DATE", options);
                } else if (recurringViewModel.paymentRule.getNumberOfPayments() > 0) {
                    selectedOption = BillPayRecurringRuleViewModel.findOption("AUTO_PAY_NUMBER_OF_PAYMENT", options);
                } else {
                    selectedOption = BillPayRecurringRuleViewModel.findOption("AUTO_PAY_I_CANCEL", options);
                }
            }
            this.optionsAdapter.select(selectedOption);
        }

        if (null != savedInstanceState) {
            // A dialog restored by the fragment manager is a new instance whose listener field is
            // not part of saved state, so it is found by tag and given this fragment's listener
            // again. Only one lookup succeeds: when a count dialog is found, the date dialog is
            // not looked up.
            TextInputDialogFragment textInputDialogFragment = (TextInputDialogFragment) this.getFragmentManager().findFragmentByTag(TextInputDialogFragment.class.getSimpleName());
            if (null != textInputDialogFragment) {
                textInputDialogFragment.listener = this.numberListener;
            } else {
                DatePickerDialogFragment datePickerDialogFragment = (DatePickerDialogFragment) this.getFragmentManager().findFragmentByTag(DatePickerDialogFragment.class.getSimpleName());
                if (null != datePickerDialogFragment) {
                    datePickerDialogFragment.listener = this.dateListener;
                }
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.bill_pay_automatic_payment_end_configurations_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // ruleViewModel must be set here; the rule is written under the key that onActivityCreated
        // reads back.
        outState.putParcelable("KEY_PAYMENT_RULE", ruleViewModel.paymentRule);
    }

    @Override
    public final void onStop() {
        // Clears the listener on whichever of the two dialogs is found, so the dialog no longer
        // refers to this fragment instance; the reattachment in onActivityCreated covers
        // recreation with saved state.
        TextInputDialogFragment textInputDialogFragment = (TextInputDialogFragment) this.getFragmentManager().findFragmentByTag(TextInputDialogFragment.class.getSimpleName());
        if (null != textInputDialogFragment) {
            textInputDialogFragment.listener = null;
        } else {
            DatePickerDialogFragment datePickerDialogFragment = (DatePickerDialogFragment) this.getFragmentManager().findFragmentByTag(DatePickerDialogFragment.class.getSimpleName());
            if (null != datePickerDialogFragment) {
                datePickerDialogFragment.listener = null;
            }
        }
        super.onStop();
    }

    /**
     * Sets RESULT_OK with the rule under KEY_PAYMENT_RULE and closes the screen; both dialog
     * listeners end here.
     */
    public static void finishWithRule(BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        Intent intent = new Intent().putExtra("KEY_PAYMENT_RULE", fragment.ruleViewModel.paymentRule);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.finishScreen();
    }

    /**
     * Updates the payment rule and option label.
     *
     * @param option the option that should be updated
     * @param text   the text entered from number of payments dialog, null if from a different option.
     */
    public final void updateOption(PaymentOption option, String text) {
        // valueOf throws IllegalArgumentException for a key that is not a constant name, so only
        // the keys built in onActivityCreated belong here.
        switch (BillPayRecurringRuleViewModel.RecurringRuleUntilEnum.valueOf(option.key)) {
            case AUTO_PAY_I_CANCEL: {
                optionsAdapter.select(option);
                // Until-I-cancel clears every end condition in the rule and in the view model: the
                // count goes to 0, and the end date and final payment amount go to null.
                recurringViewModel.paymentRule.setNumberOfPayments(0);
                recurringViewModel.paymentRule.setEndDate(null);
                recurringViewModel.endDate = null;
                recurringViewModel.paymentRule.setFinalPaymentAmount(null);
                recurringViewModel.finalPaymentAmount = null;
                break;
            }
            case AUTO_PAY_NUMBER_OF_PAYMENT: {
                // A null text means no count was entered, so the current count is reused. The
                // label and selection change first, and the rule is updated only for a count above
                // 0, which also clears any end date. Example: text "12" sets the label for 12, a
                // count of 12 and a null end date.
                if (null == text) {
                    int numberOfPayments = recurringViewModel.paymentRule.getNumberOfPayments();
                    text = numberOfPayments > 0 ? String.valueOf(numberOfPayments) : "";
                }
                option.label = recurringViewModel.buildNumberOfPaymentsLabel(text);
                optionsAdapter.select(option);
                int numberOfPayments = Integer.parseInt(text);
                if (numberOfPayments > 0) {
                    recurringViewModel.paymentRule.setNumberOfPayments(numberOfPayments);
                    recurringViewModel.paymentRule.setEndDate(null);
                    recurringViewModel.endDate = null;
                }
                break;
            }
            case AUTO_PAY_END_DATE: {
                // dateListener stores the end date before this runs, so this case only refreshes
                // the label. It falls back to the default text when no end date label exists, and
                // it ignores text.
                String formatLabel = recurringViewModel.getEndDateLabel();
                option.label = TextUtils.isEmpty(formatLabel) ? Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.getStringResId()) : formatLabel;
                optionsAdapter.select(option);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Number of Payments Listener
     */
    public TextInputDialogFragment.TextInputListener numberListener = new TextInputDialogFragment.TextInputListener() {
        @Override
        public void onTextEntered(String text) {
            // Empty text or a count of 0 reopens the dialog. A positive count updates the count
            // row, if present, and returns the rule. Example: "0" reopens the dialog, while "5"
            // stores 5 payments and finishes.
            if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 0) {
                PaymentOption option = BillPayRecurringRuleViewModel.findOption("AUTO_PAY_NUMBER_OF_PAYMENT", options);
                if (null != option) {
                    updateOption(option, text);
                }
                finishWithRule(BillPayAutomaticPaymentEndConfigurationsFragment.this);
            } else {
                showNumberDialog(BillPayAutomaticPaymentEndConfigurationsFragment.this);
            }
        }

        @Override
        public void onCancelled() {
            // Do nothing
        }
    };

    public static void showNumberDialog(BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        String message = fragment.getString(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments);
        TextInputDialogFragment.TextInputListener listener = fragment.numberListener;
        // Prefills the current count, or nothing when the count is 0.
        int totalPayments = fragment.recurringViewModel.paymentRule.getNumberOfPayments();
        String initialText = totalPayments > 0 ? String.valueOf(totalPayments) : "";
        // The length filter allows at most three characters, so a digit-only entry is at most 999
        // and parses without overflow.
        InputFilter[] filters = {new InputFilter.LengthFilter(3), new IntRangeInputFilter()};
        TextInputDialogFragment dialogFragment = new TextInputDialogFragment();
        dialogFragment.listener = listener;
        dialogFragment.inputType = InputType.TYPE_CLASS_NUMBER;
        dialogFragment.filters = filters;
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", message);
        arguments.putString("POSITIVE_BUTTON_LABEL", null);
        arguments.putString("NEGATIVE_BUTTON_LABEL", null);
        arguments.putString("HINT", null);
        arguments.putString("DEFAULT_VALUE", initialText);
        dialogFragment.setArguments(arguments);
        dialogFragment.setCancelable(false);
        // Tagged with TextInputDialogFragment's simple name, the tag that onActivityCreated and
        // onStop use to find this dialog.
        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), TextInputDialogFragment.class.getSimpleName());
    }

    /**
     * Date Listener
     */
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            PaymentOption option = BillPayRecurringRuleViewModel.findOption("AUTO_PAY_END_DATE", options);
            if (null != option) {
                // DatePicker months are zero-based like Calendar's, so monthOfYear passes straight
                // through; this constructor sets the time to midnight.
                Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                Date endDate = calendar.getTime();
                if (endDate != null) {
                    // The date is stored as a Date on the view model and as DateFormatter text on
                    // the rule, and the count is cleared, matching the count case, which clears
                    // the end date.
                    recurringViewModel.endDate = endDate;
                    recurringViewModel.paymentRule.setEndDate(DateFormatter.formatDate(endDate));
                    recurringViewModel.paymentRule.setNumberOfPayments(0);
                }
                updateOption(option, recurringViewModel.getEndDateLabel());
            }

            // This also finishes when the end date row is absent, returning the rule with nothing
            // changed by the picker.
            finishWithRule(BillPayAutomaticPaymentEndConfigurationsFragment.this);
        }
    };

}
