package com.banking.bankinglibrary.model.request.beans;

/** Lists the business sub-users (2018). */
public class UserAccessInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;

    public UserAccessInfoObj() {
        setRequestType(2018);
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
}
