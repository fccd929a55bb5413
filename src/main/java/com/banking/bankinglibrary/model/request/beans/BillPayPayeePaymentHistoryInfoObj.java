/*
 * Sends code 1075 with a single optional payeeId element set at construction; the field has no
 * setter, so another payee needs a new object.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the payment history of a payee. */
@Root(name = "paymentHistoryQuery", strict = false)
public class BillPayPayeePaymentHistoryInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private String payeeId;

    public BillPayPayeePaymentHistoryInfoObj(String payeeId) {
        super(1075);
        this.payeeId = payeeId;
    }

    public String getPayeeId() { return payeeId; }
}
