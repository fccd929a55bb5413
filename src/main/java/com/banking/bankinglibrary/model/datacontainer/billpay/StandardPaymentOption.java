package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

/** The free, standard way of delivering a payment on a business date. */
public class StandardPaymentOption {
    private final String deliveryMethod;
    private final BusinessDate businessDate;

    public StandardPaymentOption(String deliveryMethod, BusinessDate businessDate) {
        this.deliveryMethod = deliveryMethod;
        this.businessDate = businessDate;
    }

    public String getDeliveryMethod() { return deliveryMethod; }
    public BusinessDate getBusinessDate() { return businessDate; }
}
