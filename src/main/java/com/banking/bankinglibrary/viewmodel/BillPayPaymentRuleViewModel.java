/*
 * Builds the automatic and recurring sub view models over the same PaymentRule, so edits through
 * either reach that one rule. The rule's own flags answer the e-mail alert options.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

/** View state of a payment rule with its automatic and recurring parts. */
public class BillPayPaymentRuleViewModel {

    public enum SendEmailOption {
        WHEN_PAYMENT_SCHEDULED(R.string.bill_pay_rule_email_scheduled),
        WHEN_PAYMENT_SENT(R.string.bill_pay_rule_email_sent),
        BEFORE_LAST_PAYMENT(R.string.bill_pay_rule_email_before_last);

        private final int resourceId;

        SendEmailOption(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    public final PaymentRule paymentRule;
    public final PaymentRule rule;
    public final BillPayAutomaticRuleViewModel automaticRuleViewModel;
    public final BillPayRecurringRuleViewModel recurringRuleViewModel;

    /**
     * A null paymentRule throws NullPointerException; building the sub view models attaches a new
     * AutomaticRule and RecurringRule to the rule when it lacks them.
     */
    public BillPayPaymentRuleViewModel(PaymentRule paymentRule) {
        this.paymentRule = paymentRule;
        this.rule = paymentRule;
        paymentRule.setRuleType(paymentRule.getRuleType());
        this.automaticRuleViewModel = new BillPayAutomaticRuleViewModel(paymentRule);
        this.recurringRuleViewModel = new BillPayRecurringRuleViewModel(paymentRule);
    }

    public final PaymentRule.RuleType getRuleType() {
        return paymentRule.getRuleType();
    }

    /**
     * A null account leaves the rule unchanged. The rule's account name takes the provider account
     * number, not the nickname.
     */
    public final void setFundingAccount(FundingAccount account) {
        if (account != null) {
            paymentRule.setAccountId(account.getFundingAccId());
            paymentRule.setAccountName(account.getProviderAccountNumber());
            paymentRule.setAccountNickname(account.getNickName());
        }
    }

    /**
     * Each option maps to one alert flag on the rule; a null option throws NullPointerException at
     * the switch.
     */
    public final boolean isOptionEnabled(SendEmailOption option) {
        switch (option) {
            case WHEN_PAYMENT_SCHEDULED:
                return paymentRule.isPaymentScheduledAlert();
            case WHEN_PAYMENT_SENT:
                return paymentRule.isPaymentSentAlert();
            case BEFORE_LAST_PAYMENT:
                return paymentRule.isModelExpirationAlert();
            default:
                return false;
        }
    }

    /**
     * Same result as isOptionEnabled.
     */
    public final boolean isEmailOptionEnabled(SendEmailOption option) {
        return isOptionEnabled(option);
    }
}
