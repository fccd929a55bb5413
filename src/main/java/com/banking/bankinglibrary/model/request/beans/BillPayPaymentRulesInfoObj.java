/*
 * Sends code 1082 with one payee id, final and set once; unlike the optional elements of some
 * sibling requests, the field carries no Simple XML annotation.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the payment rules of a payee. */
@Root(name = "paymentRules", strict = false)
public class BillPayPaymentRulesInfoObj extends BillPayBaseInfoObj {
    private final String payeeId;

    public BillPayPaymentRulesInfoObj(String payeeId) {
        super(1082);
        this.payeeId = payeeId;
    }

    public String getPayeeId() { return payeeId; }
}
