package com.banking.bankinglibrary.model.request.beans;

/** Reads the out-of-band destinations of the user (1047). */
public class OOBDestinationsInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;
    public String authId;

    public OOBDestinationsInfoObj() {
        setRequestType(1047);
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

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String value) {
        this.authId = value;
    }
}
