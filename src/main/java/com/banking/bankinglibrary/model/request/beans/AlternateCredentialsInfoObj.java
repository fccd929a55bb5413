/*
 * Carries one alternate credential for request type 1058. The FI customer fields come from
 * FiCustomerBaseInfoObj and the request id from BaseInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Registers a biometric alternate credential (1058). */
public class AlternateCredentialsInfoObj extends FiCustomerBaseInfoObj {

    /**
     * The field is public as well as behind accessors, so code can assign it directly. It stays
     * null until assigned.
     */
    public com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential alternateCredential;

    public AlternateCredentialsInfoObj() {
        setRequestType(1058);
    }

    public com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential getAlternateCredential() {
        return alternateCredential;
    }

    public void setAlternateCredential(com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential value) {
        this.alternateCredential = value;
    }
}
