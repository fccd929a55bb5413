/*
 * Describes a scheduled bill payment as schedulePayment under request type 1019. The constructor
 * takes the six core values, which have no setters. Delivery method, address and phone number are
 * set afterwards and stay null, and so unwritten, unless set. The nested PhoneNumber writes one
 * number element inside phoneNumber.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Schedules a bill payment; check payments carry an address and phone. */
@Root(name = "schedulePayment", strict = false)
public class SchedulePaymentInfoObj extends BillPayBaseInfoObj {
    /**
     * All values are strings written as given; amount and paymentDate are not parsed or checked
     * here.
     */
    @Element(required = false) private String fundingAccount;
    @Element(required = false) private String payee;
    @Element(required = false) private String amount;
    @Element(required = false) private String paymentDate;
    @Element(required = false) private String payeeMessage;
    @Element(required = false) private String comments;
    @Element(required = false) private String deliveryMethod;
    @Element(required = false) private Address address;
    @Element(required = false) private PhoneNumber phoneNumber;

    /**
     * Takes fundingAccount, payee, amount, paymentDate, payeeMessage and comments in that order;
     * all six are Strings, so swapped arguments compile without error.
     */
    public SchedulePaymentInfoObj(String fundingAccount, String payee, String amount, String paymentDate,
                                  String payeeMessage, String comments) {
        super(1019);
        this.fundingAccount = fundingAccount;
        this.payee = payee;
        this.amount = amount;
        this.paymentDate = paymentDate;
        this.payeeMessage = payeeMessage;
        this.comments = comments;
    }

    public String getFundingAccount() { return fundingAccount; }
    public String getPayee() { return payee; }
    public String getAmount() { return amount; }
    public String getPaymentDate() { return paymentDate; }
    public String getPayeeMessage() { return payeeMessage; }
    public String getComments() { return comments; }
    public String getDeliveryMethod() { return deliveryMethod; }
    public void setDeliveryMethod(String deliveryMethod) { this.deliveryMethod = deliveryMethod; }
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public PhoneNumber getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(PhoneNumber phoneNumber) { this.phoneNumber = phoneNumber; }

    /**
     * Static, so it can be created and read without a SchedulePaymentInfoObj instance; the number
     * is free text.
     */
    @Root(name = "phoneNumber", strict = false)
    public static class PhoneNumber {
        @Element(required = false) private String number;

        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
    }
}
