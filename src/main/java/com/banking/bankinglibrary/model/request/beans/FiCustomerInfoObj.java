package com.banking.bankinglibrary.model.request.beans;

/** Reads the FI customer (1046). */
public class FiCustomerInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;

    public FiCustomerInfoObj() {
        setRequestType(1046);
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
