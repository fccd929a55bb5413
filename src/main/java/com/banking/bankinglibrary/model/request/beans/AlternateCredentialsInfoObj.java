package com.banking.bankinglibrary.model.request.beans;

/** Registers a biometric alternate credential (1058). */
public class AlternateCredentialsInfoObj extends BaseInfoObj {

    public String fIID;
    public String fICustomerId;
    public com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential alternateCredential;

    public AlternateCredentialsInfoObj() {
        setRequestType(1058);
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

    public com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential getAlternateCredential() {
        return alternateCredential;
    }

    public void setAlternateCredential(com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential value) {
        this.alternateCredential = value;
    }
}
