/*
 * Wraps one payment for a bill-pay save of type 1093, under the XML root name payment.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Saves an edited payment. */
@Root(name = "payment", strict = false)
public class PaymentInfoObj extends BillPayBaseInfoObj {
    /**
     * Final and set only by the constructor; no setter exists.
     */
    private final Payment payment;

    public PaymentInfoObj(Payment payment) {
        super(1093);
        this.payment = payment;
    }

    public Payment getPayment() { return payment; }
}
