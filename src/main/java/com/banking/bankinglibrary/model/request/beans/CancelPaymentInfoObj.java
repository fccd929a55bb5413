/*
 * Holds the id of the payment to cancel under code 1011.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Cancels a scheduled payment (the payment id). */
@Root(name = "cancelPayment", strict = false)
public class CancelPaymentInfoObj extends BillPayBaseInfoObj {
    private String payment;

    public CancelPaymentInfoObj() {
        super(1011);
    }

    public String getPayment() { return payment; }
    public void setPayment(String payment) { this.payment = payment; }

    /**
     * Stores only the payment's id, or null for a null Payment. A bare null argument is ambiguous
     * between the two setPayment overloads and needs a cast.
     */
    public void setPayment(com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment payment) {
        this.payment = payment == null ? null : payment.getPaymentId();
    }
}
