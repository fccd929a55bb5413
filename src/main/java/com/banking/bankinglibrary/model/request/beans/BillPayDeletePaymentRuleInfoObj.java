/*
 * Deletes one payment rule of a payee. Both ids are fixed at construction and exposed only through
 * getters. super(1087) sets the request type and the Please_wait loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Deletes one payment rule of a payee. */
@Root(name = "deletePaymentRule", strict = false)
public class BillPayDeletePaymentRuleInfoObj extends BillPayBaseInfoObj {
    /**
     * required=false lets a null id be left out of the element tree instead of being rejected.
     */
    @Element(required = false) private String payeeId;
    @Element(required = false) private String paymentRuleId;

    public BillPayDeletePaymentRuleInfoObj(String payeeId, String paymentRuleId) {
        super(1087);
        this.payeeId = payeeId;
        this.paymentRuleId = paymentRuleId;
    }

    public String getPayeeId() { return payeeId; }
    public String getPaymentRuleId() { return paymentRuleId; }
}
