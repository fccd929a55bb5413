package com.banking.bankinglibrary.model.request.beans;

/** Reads the TIN accounts of the user (1104). */
public class TINAccountsInfoObj extends FiCustomerBaseInfoObj {

    public TINAccountsInfoObj() {
        setRequestType(1104);
    }
}
