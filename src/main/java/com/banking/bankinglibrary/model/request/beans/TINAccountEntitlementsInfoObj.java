package com.banking.bankinglibrary.model.request.beans;

/** Reads the entitlements of the TIN accounts (1105). */
public class TINAccountEntitlementsInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;

    public TINAccountEntitlementsInfoObj() {
        setRequestType(1105);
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
