package com.banking.bankinglibrary.model.request.beans;

/** Reads the entitlements of the TIN accounts (1105). */
public class TINAccountEntitlementsInfoObj extends FiCustomerBaseInfoObj {

    public TINAccountEntitlementsInfoObj() {
        setRequestType(1105);
    }
}
