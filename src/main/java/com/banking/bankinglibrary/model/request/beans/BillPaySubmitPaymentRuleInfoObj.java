/*
 * Bundles a payee id, the PaymentRule to save and a new-rule flag, all final and fixed at
 * construction under code 1086. Both modes use the same code, so the flag is the only field that
 * tells a create from an update.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Saves a payment rule: a new one is posted, an existing one put. */
@Root(name = "paymentRule", strict = false)
public class BillPaySubmitPaymentRuleInfoObj extends BillPayBaseInfoObj {
    private final String payeeId;
    private final PaymentRule rule;
    private final boolean creatingNewRule;

    public BillPaySubmitPaymentRuleInfoObj(String payeeId, PaymentRule rule, boolean creatingNewRule) {
        super(1086);
        this.payeeId = payeeId;
        this.rule = rule;
        this.creatingNewRule = creatingNewRule;
    }

    public String getPayeeId() { return payeeId; }
    public PaymentRule getRule() { return rule; }

    public boolean isCreatingNewRule() {
        return creatingNewRule;
    }
}
