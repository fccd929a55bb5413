/*
 * Same shape as the hold request, one user id, but with request type 2019.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Releases a sub-user from hold (2019). */
public class UserAccessUnholdInfoObj extends FiCustomerBaseInfoObj {

    /**
     * A public field; the setter and a direct write have the same effect.
     */
    public String userId;

    public UserAccessUnholdInfoObj() {
        setRequestType(2019);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }
}
