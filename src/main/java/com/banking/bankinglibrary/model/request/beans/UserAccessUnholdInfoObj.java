package com.banking.bankinglibrary.model.request.beans;

/** Releases a sub-user from hold (2019). */
public class UserAccessUnholdInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;
    public String userId;

    public UserAccessUnholdInfoObj() {
        setRequestType(2019);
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
