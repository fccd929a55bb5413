/*
 * Sets request type 2018 and adds no fields to its base request.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Lists the business sub-users (2018). */
public class UserAccessInfoObj extends FiCustomerBaseInfoObj {

    public UserAccessInfoObj() {
        setRequestType(2018);
    }
}
