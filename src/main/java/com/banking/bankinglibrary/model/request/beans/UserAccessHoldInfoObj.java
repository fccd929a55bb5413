/*
 * Adds one user id to its base request and sets request type 2020.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Puts a sub-user on hold (2020). */
public class UserAccessHoldInfoObj extends FiCustomerBaseInfoObj {

    /**
     * Public, so it can also be set directly, bypassing setUserId.
     */
    public String userId;

    public UserAccessHoldInfoObj() {
        setRequestType(2020);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }
}
