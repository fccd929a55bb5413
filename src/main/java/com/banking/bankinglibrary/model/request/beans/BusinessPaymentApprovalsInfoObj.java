package com.banking.bankinglibrary.model.request.beans;

/** Lists the payments and transfers waiting for the business user's approval (2021). */
public class BusinessPaymentApprovalsInfoObj extends AccountDetailsInfoObj {

    public String fIID;
    public String authId;

    public BusinessPaymentApprovalsInfoObj() {
        setRequestType(2021);
    }

    @Override
    public void setFIID(String fiid) {
        super.setFIID(fiid);
        this.fIID = fiid;
    }

    @Override
    public void setAuthId(String authId) {
        super.setAuthId(authId);
        this.authId = authId;
    }
}
