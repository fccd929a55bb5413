package com.banking.bankinglibrary.model.request.beans;

/** Puts a sub-user on hold (2020). */
public class UserAccessHoldInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;
    public String userId;

    public UserAccessHoldInfoObj() {
        setRequestType(2020);
    }

    public String getFIID() {
        return fIID;
    }

    public void setFIID(String value) {
        this.fIID = value;
    }

    public String getFICustomerId() {
        return fICustomerId;
    }

    public void setFICustomerId(String value) {
        this.fICustomerId = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }
}
