/*
 * Shows the customer's session email and one checkbox per email alert option for a bill pay rule,
 * writing each tick straight into the rule. bindRule builds the view model, picks the options and
 * inflates the checkboxes. It runs from onActivityCreated with the rule from the launch intent or
 * from saved state. Each checkbox carries a SendEmailOptionClickListener that maps its option to a
 * rule setter. The back key returns the edited rule as the activity result, and
 * onSaveInstanceState keeps the rule across recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel.SendEmailOption;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import app.p2p.screens.BaseFragment;

import session.SessionManager;

import java.util.ArrayList;

public class BillPayAutomaticPaymentEmailFragment extends BaseFragment {
    public BillPayPaymentRuleViewModel ruleViewModel;
    public ArrayList<SendEmailOption> sendEmailOptions;

    public BillPayAutomaticPaymentEmailFragment() {
        // no-op
    }

    /**
     * Each call appends a fresh set of checkboxes to the options container. The option list is
     * built only when it is null or empty, so a list that is already set is reused.
     */
    public final void bindRule(PaymentRule rule) {
        // Initiate view model
        this.ruleViewModel = new BillPayPaymentRuleViewModel(rule);

        // Search UI Elements
        View header = findView(R.id.bill_pay_automatic_payment_email_header);
        ViewGroup optionsContainer = (LinearLayout) findView(R.id.bill_pay_automatic_payment_email_options);

        // Display email
        String customerEmail = SessionManager.getInstance().email;
        // A null or empty session email leaves the header's email view as it was inflated.
        if (!TextUtils.isEmpty(customerEmail)) {
            TextView emailView = (TextView) header.findViewById(R.id.bill_pay_automatic_payment_email);
            emailView.setText(customerEmail);
            emailView.setContentDescription(customerEmail);
        }

        // Initiate options
        if (sendEmailOptions == null || sendEmailOptions.isEmpty()) {
            ArrayList<SendEmailOption> defaultOptions = new ArrayList<>();
            defaultOptions.add(SendEmailOption.WHEN_PAYMENT_SCHEDULED);
            defaultOptions.add(SendEmailOption.WHEN_PAYMENT_SENT);
            // Before-last-payment applies only to recurring rules, so other rule types get two
            // checkboxes: scheduled and sent.
            if (ruleViewModel.paymentRule.getRuleType() == PaymentRule.RuleType.RECURRING) {
                defaultOptions.add(SendEmailOption.BEFORE_LAST_PAYMENT);
            }
            sendEmailOptions = defaultOptions;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SendEmailOption option : sendEmailOptions) {
            CheckBox optionView = (CheckBox) inflater.inflate(R.layout.bill_pay_automatic_payment_check_box_template, optionsContainer, false);
            // The view id is the hash of the option's label text, so the same option gets the same
            // id each time it is inflated.
            optionView.setId(Utils.getStringResource(option.getResourceId()).hashCode());
            optionView.setText(Utils.getStringResource(option.getResourceId()));
            optionView.setOnClickListener(new SendEmailOptionClickListener(option));
            optionView.setTag(option);
            // The initial tick comes from the rule through the view model; after that, the click
            // listener keeps the rule in step with the box.
            optionView.setChecked(ruleViewModel.isOptionEnabled(option));
            optionsContainer.addView(optionView);
        }
    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent event) {
        switch (event.getKeyCode()) {
            // overrode default android back key behavior to return the edited rule
            case KeyEvent.KEYCODE_BACK: {
                // Back is the only exit here, and when a rule is bound it returns the rule with
                // RESULT_OK, so changes are always handed back.
                if (this.ruleViewModel != null) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_PAYMENT_RULE", this.ruleViewModel.paymentRule);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                finishScreen();
                return true;
            }
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh launch binds from the intent extra, and recreation binds from the rule saved by
        // onSaveInstanceState. With no rule either way, ruleViewModel stays null and no checkboxes
        // are built.
        if (savedInstanceState == null) {
            Intent intent = this.getLaunchIntent();
            // Initiate Rule From Intent
            if (null != intent && intent.hasExtra("KEY_PAYMENT_RULE")) {
                PaymentRule rule = intent.getParcelableExtra("KEY_PAYMENT_RULE");
                this.bindRule(rule);
            }
        } else {
            PaymentRule rule = savedInstanceState.getParcelable("extra_payment_rule");
            if (rule != null) {
                bindRule(rule);
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LayoutInflater wrappedInflater = wrapInflater(inflater);
        rootView = wrappedInflater.inflate(R.layout.bill_pay_automatic_payment_email_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a bound rule is saved; without one nothing is written, and the restore branch then
        // skips bindRule.
        if (this.ruleViewModel != null) {
            outState.putParcelable("extra_payment_rule", this.ruleViewModel.paymentRule);
        }
    }

    /**
     * As an inner class, the listener writes through the fragment's ruleViewModel field as it
     * stands at click time.
     */
    public final class SendEmailOptionClickListener implements View.OnClickListener {
        public SendEmailOption option;

        public SendEmailOptionClickListener(SendEmailOption option) {
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            // The checkbox has already toggled by the time onClick runs, so isChecked is the new
            // state to store.
            boolean isChecked = checkBox.isChecked();
            switch (option) {
                case WHEN_PAYMENT_SCHEDULED:
                    ruleViewModel.paymentRule.setIsPaymentScheduledAlert(isChecked);
                    break;
                case WHEN_PAYMENT_SENT:
                    ruleViewModel.paymentRule.setIsPaymentSentAlert(isChecked);
                    break;
                case BEFORE_LAST_PAYMENT:
                    // Before-last-payment is stored on the recurring view model's rule, and only
                    // for recurring rules; for any other type the click changes nothing.
                    if (PaymentRule.RuleType.RECURRING == ruleViewModel.getRuleType()) {
                        BillPayRecurringRuleViewModel recurringRuleViewModel = ruleViewModel.recurringRuleViewModel;
                        recurringRuleViewModel.paymentRule.setIsModelExpirationAlert(isChecked);
                    }
                    break;
            }
        }
    }
}
