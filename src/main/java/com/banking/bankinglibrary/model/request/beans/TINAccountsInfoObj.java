package com.banking.bankinglibrary.model.request.beans;

/** Reads the TIN accounts of the user (1104). */
public class TINAccountsInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;

    public TINAccountsInfoObj() {
        setRequestType(1104);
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
