/*
 * Sets code 1046 and adds nothing to the inherited FI and customer ids.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Reads the FI customer (1046). */
public class FiCustomerInfoObj extends FiCustomerBaseInfoObj {

    public FiCustomerInfoObj() {
        setRequestType(1046);
    }
}
