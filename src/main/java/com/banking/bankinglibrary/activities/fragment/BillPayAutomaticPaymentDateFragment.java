/*
 * Lets the user choose when an automatic bill payment is made: on the due date, when the bill
 * arrives, or a number of days before the due date. The first and last of these appear only when
 * the app config enables them. bindRule wraps the incoming PaymentRule in a view model and fills
 * the list the first time. onActivityCreated then selects the row matching the rule, or after
 * recreation restores the rule, row and day count that onSaveInstanceState wrote. selectedDays
 * holds the current day count as text and links the days row label, applyDays, showDaysDialog and
 * confirmSelection, which writes the chosen option into the rule and hands it back as the activity
 * result.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import app.p2p.screens.BaseFragment;

import app.listeners.PaymentDateItemClickListener;
import app.listeners.LimitedDigitInputFilter;
import app.listeners.BillPayPaymentDateListener;

import app.transfer.ui.TextInputDialogFragment;

import app.adapters.OptionItemAdapter;

import java.util.ArrayList;

import app.banking.datepicker.PaymentOption;

public class BillPayAutomaticPaymentDateFragment extends BaseFragment {
    public static final int NO_POSITION = 0;

    /**
     * Day count as text, the same digits toDaysLabel turns into the days row label; applyDays
     * finds that row by rebuilding the label from this value, so this value and the label must
     * change together.
     */
    public String selectedDays;
    /**
     * Rows in display order; list positions, the saved position and confirmSelection all index
     * into this list. bindRule fills it only while it is empty, so a second bind keeps the
     * existing rows and labels.
     */
    public ArrayList<PaymentOption> options = new ArrayList<>();
    public OptionItemAdapter optionsAdapter;
    public BillPayPaymentRuleViewModel ruleViewModel;

    public BillPayAutomaticPaymentDateFragment() {
    }

    public final void bindRule(PaymentRule rule) {
        // A null rule leaves the view model, options and adapter unset, so every later method that
        // reads them depends on a non-null rule having been bound.
        if (rule != null) {
            // Initiate default options
            this.ruleViewModel = new BillPayPaymentRuleViewModel(rule);
            // This reads the same getter as the days row label below, so right after binding,
            // toDaysLabel(selectedDays) equals that label; applyDays relies on this match.
            this.selectedDays = Integer.toString(ruleViewModel.automaticRuleViewModel.paymentRule.getDaysBeforeDueDate());
            if (this.options.isEmpty()) {
                BillPayAutomaticRuleViewModel automaticRuleViewModel = ruleViewModel.automaticRuleViewModel;
                ArrayList<String> labels = new ArrayList<>();
                // The config flags are Boolean objects, and a null flag counts as off. The bill
                // arrival row is added unconditionally, so the list has one to three rows.
                // Example: with both flags on, due date is at 0, bill arrival at 1 and days at 2;
                // with due date off, bill arrival moves to 0.
                Boolean supportsOnDueDate = AppConfigProvider.getConfig().supportsOnDueDate();
                if (supportsOnDueDate != null && supportsOnDueDate) {
                    labels.add(Utils.getStringResource(R.string.bill_pay_payment_date_option_due));
                }
                labels.add(Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival));
                Boolean supportsDaysBeforeDueDate = AppConfigProvider.getConfig().supportsDaysBeforeDueDate();
                if (supportsDaysBeforeDueDate != null && supportsDaysBeforeDueDate) {
                    labels.add(BillPayAutomaticRuleViewModel.toDaysLabel(Integer.toString(automaticRuleViewModel.paymentRule.getDaysBeforeDueDate())));
                }
                for (String label : labels) {
                    this.options.add(new PaymentOption(label));
                }
            }

            // Create options adapter
            ListView optionView = (ListView) this.rootView.findViewById(R.id.bill_pay_automatic_payment_date_options);
            // A new adapter is made on every bind and replaces the list view's adapter; the item
            // click listener is given this fragment so row taps can reach its methods.
            this.optionsAdapter = new OptionItemAdapter(getActivity(), this.options);
            optionView.setAdapter(this.optionsAdapter);
            optionView.setOnItemClickListener(new PaymentDateItemClickListener(this));
        }
    }

    public final void selectOption(final int position) {
        // Out-of-range positions are ignored and leave the adapter's selection as it was,
        // including the -1 used when no row matches or nothing was selected. optionsAdapter must
        // already have been created by bindRule.
        if (position >= 0 && position < options.size()) {
            PaymentOption option = optionsAdapter.getItem(position);
            optionsAdapter.select(option);
        }
    }

    /**
     * Finds each row whose label equals the label for the current selectedDays and relabels it for
     * days, then stores the parsed number in the rule and updates selectedDays. Example:
     * selectedDays "5" and days "10" turn the "5" row into the "10" label and set the rule to 10.
     * It returns false only when days does not parse as an int; if no row carries the old label,
     * nothing changes and it returns true.
     */
    public final boolean applyDays(String days) {
        BillPayAutomaticRuleViewModel automaticRuleViewModel = this.ruleViewModel.automaticRuleViewModel;
        String oldDays = BillPayAutomaticRuleViewModel.toDaysLabel(selectedDays);
        boolean success = true;
        for (PaymentOption option : options) {
            if (oldDays.equals(option.label)) {
                option.label = BillPayAutomaticRuleViewModel.toDaysLabel(days);
                try {
                    automaticRuleViewModel.paymentRule.setDaysBeforeDueDate(Integer.parseInt(days));
                    this.selectedDays = days;
                } catch (NumberFormatException ignored) {
                    success = false;
                }
            }
        }
        return success;
    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
        // This switches on the event's own key code, not the keyCode argument. Back consumes the
        // key and closes the screen without setting a result; in this class only confirmSelection
        // hands the rule back.
        switch (event.getKeyCode()) {
            // overrode default android back key behavior
            case KeyEvent.KEYCODE_BACK: {
                finishScreen();
                return true;
            }
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no saved state this is a fresh launch, so the rule comes from the launch intent and
        // the selected row is derived from the rule's fields.
        if (savedInstanceState == null) {
            Intent intent = this.getLaunchIntent();
            // Initiate rule from intent
            if (null != intent && intent.hasExtra("KEY_PAYMENT_RULE")) {
                PaymentRule rule = intent.getParcelableExtra("KEY_PAYMENT_RULE");
                this.bindRule(rule);
            }

            // Select the option matching the current rule
            String selectedLabel;
            // ruleViewModel is set only by bindRule, so this path needs the launch intent to carry
            // a KEY_PAYMENT_RULE extra.
            PaymentRule paymentRule = ruleViewModel.automaticRuleViewModel.paymentRule;
            // Bill arrival takes precedence over a day count, and a count of 0 or less means the
            // due date. Example: pay-when-arrives false with 7 days picks the label for "7"; with
            // 0 days it picks the due-date label, which is in the list only when that config flag
            // is on.
            if (paymentRule.isPayWhenBillArrives()) {
                selectedLabel = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival);
            } else if (paymentRule.getDaysBeforeDueDate() > 0) {
                selectedLabel = BillPayAutomaticRuleViewModel.toDaysLabel(Integer.toString(paymentRule.getDaysBeforeDueDate()));
            } else {
                selectedLabel = Utils.getStringResource(R.string.bill_pay_payment_date_option_due);
            }

            // position stays -1 when no label matches, and selectOption then leaves the selection
            // untouched.
            int position = -1;
            for (int i = 0; i < this.options.size(); i++) {
                if (TextUtils.equals(selectedLabel, this.options.get(i).label)) {
                    position = i;
                    break;
                }
            }
            selectOption(position);
        } else {
            // On recreation the rule is rebound from the saved copy and the saved row index is
            // reselected. The saved day count is then reapplied so that the days row label, the
            // rule and selectedDays agree again.
            PaymentRule rule = savedInstanceState.getParcelable("extra_payment_rule");
            bindRule(rule);
            int position = savedInstanceState.getInt("extra_selected_position");
            selectOption(position);
            String days = savedInstanceState.getString("extra_selected_days", "");
            applyDays(days);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_automatic_payment_date_fragment, container, false);
        return this.rootView;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Writes the three values that the restore branch of onActivityCreated reads back under
        // the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("extra_selected_days", this.selectedDays);
        outState.putParcelable("extra_payment_rule", this.ruleViewModel.paymentRule);
        // The adapter exposes the selected option itself, so it is turned back into an index by
        // equality; -1 is saved when nothing is selected and selectOption ignores it on restore.
        int position = -1;
        for (int i = 0; i < optionsAdapter.getCount(); i++) {
            PaymentOption option = optionsAdapter.getItem(i);
            if (option != null && option.equals(optionsAdapter.selectedOption)) {
                position = i;
                break;
            }
        }
        outState.putInt("extra_selected_position", position);
    }

    /**
     * Opens a numeric text input dialog for the day count. The days argument becomes the title and
     * the current selectedDays the prefilled value. position is only passed to the
     * BillPayPaymentDateListener that receives the dialog's input. The dialog is not cancelable
     * and is tagged with this class's simple name.
     */
    public static void showDaysDialog(BillPayAutomaticPaymentDateFragment fragment, String days, int position) {
        TextInputDialogFragment.TextInputListener dialogListener = new BillPayPaymentDateListener(fragment, position);
        String currentDays = fragment.selectedDays;
        InputFilter[] filters = new InputFilter[]{new LimitedDigitInputFilter()};
        String positiveLabel = Utils.getStringResource(R.string.AlertButton_Yes);
        String negativeLabel = Utils.getStringResource(R.string.AlertButton_No);
        String hint = Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_hint);
        TextInputDialogFragment textInputDialogFragment = new TextInputDialogFragment();
        textInputDialogFragment.listener = dialogListener;
        textInputDialogFragment.inputType = InputType.TYPE_CLASS_NUMBER;
        textInputDialogFragment.filters = filters;
        Bundle arguments = new Bundle();
        arguments.putString("TITLE", days);
        arguments.putString("POSITIVE_BUTTON_LABEL", positiveLabel);
        arguments.putString("NEGATIVE_BUTTON_LABEL", negativeLabel);
        arguments.putString("HINT", hint);
        arguments.putString("DEFAULT_VALUE", currentDays);
        textInputDialogFragment.setArguments(arguments);
        textInputDialogFragment.setCancelable(false);
        textInputDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), BillPayAutomaticPaymentDateFragment.class.getSimpleName());
    }

    /**
     * Choosing bill arrival sets the pay-when-arrives flag. Any other option clears it and resets the
     * day count to 0 unless its label is the current days label. For example, with selectedDays "3", picking
     * the "3" days option keeps 3 and picking due date stores 0. Then the rule is returned with
     * RESULT_OK and the screen closes.
     */
    public static void confirmSelection(BillPayAutomaticPaymentDateFragment fragment, int position) {
        // Unlike selectOption there is no range check here: position must be a valid index into
        // options, or get throws IndexOutOfBoundsException.
        PaymentOption option = fragment.options.get(position);
        BillPayAutomaticRuleViewModel automaticRuleViewModel = fragment.ruleViewModel.automaticRuleViewModel;
        if (Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival).equals(option.label)) {
            automaticRuleViewModel.paymentRule.setPayWhenBillArrives(true);
        } else {
            automaticRuleViewModel.paymentRule.setPayWhenBillArrives(false);
            String originalDays = fragment.selectedDays;
            String daysLabel = BillPayAutomaticRuleViewModel.toDaysLabel(originalDays);
            if (!daysLabel.equals(option.label)) {
                automaticRuleViewModel.paymentRule.setDaysBeforeDueDate(0);
            }
        }

        // The rule goes back under KEY_PAYMENT_RULE, the same key onActivityCreated reads from its
        // launch intent.
        Intent intent = new Intent();
        intent.putExtra("KEY_PAYMENT_RULE", fragment.ruleViewModel.paymentRule);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.finishScreen();
    }
}
