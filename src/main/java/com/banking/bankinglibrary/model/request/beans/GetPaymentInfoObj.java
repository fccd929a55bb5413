/*
 * Sends code 1091 with one payment id that is final and has no setter, so it is fixed at
 * construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reads one payment. */
@Root(name = "getPayment", strict = false)
public class GetPaymentInfoObj extends BillPayBaseInfoObj {
    private final String paymentId;

    public GetPaymentInfoObj(String paymentId) {
        super(1091);
        this.paymentId = paymentId;
    }

    public String getPaymentId() { return paymentId; }
}
