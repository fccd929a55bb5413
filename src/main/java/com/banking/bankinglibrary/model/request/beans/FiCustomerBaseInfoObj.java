package com.banking.bankinglibrary.model.request.beans;

/** Base of the requests that name the FI and the FI customer they are about. */
public class FiCustomerBaseInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;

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
