/*
 * Wraps the automatic (e-bill driven) part of a payment rule for the bill-pay amount screens. Any
 * missing AutomaticRule, PaymentAction or customized-payment object is created and attached the
 * first time it is needed, so callers can always write into it. AmountDetails and RuleState both
 * wrap the same PaymentAction, so a value set through either ends up on the rule this view model
 * was built from. The days-label helpers are static and need no instance.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import app.banking.datepicker.PaymentOption;

/** View state of an automatic (e-bill driven) payment rule. */
public class BillPayAutomaticRuleViewModel {

    /**
     * Each constant's name is the value RuleState.setAction stores in the PaymentAction and the
     * key of the option RuleState builds for it, and the resource id is its label; declaration
     * order sets the order of the options offered.
     */
    public enum EBillAutomaticPayActionEnum {
        PAY_MINIMUM(R.string.bill_pay_rule_action_minimum_due),
        PAY_ALL(R.string.bill_pay_rule_action_pay_all),
        PAY_AMOUNT_DUE(R.string.bill_pay_rule_action_amount_due),
        PAY_FIXED(R.string.bill_pay_rule_action_fixed);

        private final int stringResId;

        EBillAutomaticPayActionEnum(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    public final PaymentRule paymentRule;
    public final AutomaticRule automaticRule;
    /**
     * The same object as automaticRule, under a second name.
     */
    public final AutomaticRule rule;
    public EBillAutomaticPayActionEnum payAction;
    public AmountDetails amountDetails;
    public RuleState paymentActionViewModel;

    /**
     * Attaches a new AutomaticRule to the given rule when it has none, so later edits land on that
     * rule; a null paymentRule throws NullPointerException at the first call.
     */
    public BillPayAutomaticRuleViewModel(PaymentRule paymentRule) {
        this.paymentRule = paymentRule;
        if (paymentRule.getAutomaticRule() == null) {
            paymentRule.setAutomaticRule(new AutomaticRule());
        }
        this.automaticRule = paymentRule.getAutomaticRule();
        this.rule = this.automaticRule;
    }

    /**
     * No PaymentRule backs this instance; a null argument is replaced by a fresh AutomaticRule
     * that nothing else holds.
     */
    public BillPayAutomaticRuleViewModel(AutomaticRule automaticRule) {
        this.paymentRule = null;
        this.automaticRule = automaticRule != null ? automaticRule : new AutomaticRule();
        this.rule = this.automaticRule;
    }

    /**
     * Built once and cached; it wraps the same PaymentAction that getState's RuleState wraps, so
     * writes through one show through the other.
     */
    public final AmountDetails getAmountDetails() {
        if (amountDetails == null) {
            amountDetails = new AmountDetails(ensurePaymentAction());
        }
        return amountDetails;
    }

    public final void ensurePaymentActionViewModel() {
        if (paymentActionViewModel == null) {
            paymentActionViewModel = new RuleState(ensurePaymentAction());
        }
    }

    public final RuleState getState() {
        ensurePaymentActionViewModel();
        return paymentActionViewModel;
    }

    /**
     * Creates and attaches a PaymentAction when the rule has none, so both wrappers share the one
     * object stored on the rule.
     */
    private PaymentAction ensurePaymentAction() {
        if (automaticRule.getPaymentAction() == null) {
            automaticRule.setPaymentAction(new PaymentAction());
        }
        return automaticRule.getPaymentAction();
    }

    /**
     * The number picks the plural form while the original text fills the placeholder: "3" picks
     * the form for 3, while "abc" fails to parse and picks the form for 0 with "abc" still shown.
     */
    public static String toDaysLabel(String days) {
        int count = 0;
        try {
            count = Integer.parseInt(days);
        } catch (NumberFormatException ignored) {
        }
        return Utils.getQuantityString2(R.plurals.bill_pay_payment_date_option_n_days_prior_to_due, count, days);
    }

    public static String getDaysTitle(String days) {
        return toDaysLabel(days);
    }

    public static String getDaysBeforeDueDateText(String days) {
        return toDaysLabel(days);
    }

    /** Amounts of a payment action: the fixed amount and the "pay up to" threshold. */
    public static class AmountDetails {
        public final PaymentAction paymentAction;

        public AmountDetails(PaymentAction paymentAction) {
            this.paymentAction = paymentAction;
        }

        /**
         * Read-only: returns null when either the customized payment or its fixed amount is
         * missing, without creating anything.
         */
        public String getFixedAmount() {
            PaymentAction.CustomizedAutomaticPayment custom = paymentAction.getCustomizedAutomaticPayment();
            return custom != null && custom.getFixedAmount() != null ? custom.getFixedAmount().getAmount() : null;
        }

        public String getThresholdAmount() {
            PaymentAction.CustomizedAutomaticPayment custom = paymentAction.getCustomizedAutomaticPayment();
            return custom != null && custom.getMaximumAmount() != null ? custom.getMaximumAmount().getAmount() : null;
        }

        /**
         * Creates the customized payment if missing; null clears the amount, and any other value
         * is stored with currency "USD".
         */
        public void setFixedAmount(String amount) {
            customized().setFixedAmount(amount == null ? null : new Money(amount, "USD"));
        }

        public void setThresholdAmount(String amount) {
            customized().setMaximumAmount(amount == null ? null : new Money(amount, "USD"));
        }

        private PaymentAction.CustomizedAutomaticPayment customized() {
            if (paymentAction.getCustomizedAutomaticPayment() == null) {
                paymentAction.setCustomizedAutomaticPayment(new PaymentAction.CustomizedAutomaticPayment());
            }
            return paymentAction.getCustomizedAutomaticPayment();
        }
    }

    /** Editing state of the amount screen: the chosen action and the actions on offer. */
    public static class RuleState extends AmountDetails {
        public final ArrayList<PaymentOption> actions = new ArrayList<>();

        /**
         * Builds one option per action in enum order, keyed by the constant name and labelled with
         * its string resource.
         */
        public RuleState(PaymentAction paymentAction) {
            super(paymentAction);
            for (EBillAutomaticPayActionEnum action : EBillAutomaticPayActionEnum.values()) {
                actions.add(new PaymentOption(action.name(), Utils.getStringResource(action.getStringResId())));
            }
        }

        /**
         * Stores the constant name on the shared PaymentAction; null clears the action.
         */
        public void setAction(EBillAutomaticPayActionEnum action) {
            paymentAction.setAction(action == null ? null : action.name());
        }
    }
}
