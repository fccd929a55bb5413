/*
 * Reads a paymentResponse element and keeps its single nested payment as a Payment object.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Confirmation of a scheduled or edited payment. */
@Root(name = "paymentResponse", strict = false)
public class SchedulePaymentConfirmationDataContainer extends BaseDataContainer {
    /**
     * Optional, so getPayment returns null when the response has no payment element.
     */
    @Element(name = "payment", required = false) private Payment payment;

    public Payment getPayment() { return payment; }
}
