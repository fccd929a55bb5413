/*
 * One paymentOption element parsed from XML, read-only, with the fee and delivery method kept as
 * text.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A faster, paid way of delivering a payment. */
@Root(name = "paymentOption", strict = false)
public class ExpeditedPaymentOption implements Serializable {
    @Element(name = "id", required = false) private String optionId;
    @Element(required = false) private String deliveryMethod;
    @Element(required = false) private String deliveryFee;
    @Element(required = false) private BusinessDate businessDate;
    @Element(required = false) private BusinessDate deliveryDate;

    public String getOptionId() { return optionId; }
    public String getDeliveryMethod() { return deliveryMethod; }
    public String getDeliveryFee() { return deliveryFee; }
    /**
     * Never null: a missing business date yields a new BusinessDate on every call, and that object
     * is not stored.
     */
    public BusinessDate getBusinessDate() { return businessDate == null ? new BusinessDate() : businessDate; }
    /**
     * Falls back through getBusinessDate. An option with only a businessDate therefore reports
     * that date for delivery too, and one with neither date gets a new BusinessDate.
     */
    public BusinessDate getDeliveryDate() { return deliveryDate == null ? getBusinessDate() : deliveryDate; }
}
