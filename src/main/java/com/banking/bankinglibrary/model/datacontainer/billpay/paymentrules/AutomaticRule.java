/*
 * Simple XML part of a PaymentRule, filled through its setters or by parsing. It states what
 * payment to make, whether to pay as soon as a bill arrives or a number of days before its due
 * date, and an optional memo.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The e-bill driven part of a payment rule: what to pay and when. */
@Root(name = "automaticRule", strict = false)
public class AutomaticRule implements Serializable {
    @Element(required = false) private PaymentAction paymentAction;
    /**
     * These are primitives, so absent elements read as false and 0.
     */
    @Element(required = false) private boolean payWhenBillArrives;
    @Element(required = false) private int daysBeforeDueDate;
    @Element(required = false) private String memo;

    public PaymentAction getPaymentAction() { return paymentAction; }
    public void setPaymentAction(PaymentAction paymentAction) { this.paymentAction = paymentAction; }
    public boolean isPayWhenBillArrives() { return payWhenBillArrives; }
    public void setPayWhenBillArrives(boolean payWhenBillArrives) { this.payWhenBillArrives = payWhenBillArrives; }
    public int getDaysBeforeDueDate() { return daysBeforeDueDate; }
    public void setDaysBeforeDueDate(int daysBeforeDueDate) { this.daysBeforeDueDate = daysBeforeDueDate; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
}
