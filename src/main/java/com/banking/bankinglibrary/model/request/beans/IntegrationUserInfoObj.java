package com.banking.bankinglibrary.model.request.beans;

/** Request (1097) for the receipts service user of this customer. */
public class IntegrationUserInfoObj extends BaseInfoObj {
    public IntegrationUserInfoObj() {
        setRequestType(1097);
    }
}
