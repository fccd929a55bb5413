package com.banking.bankinglibrary.model.request.beans;

/** Registers the user for remote deposit (request 1014). */
public class RDCRegistrationInfoObj extends BaseInfoObj {

    public RDCRegistrationInfoObj() {
        setRequestType(1014);
    }
}
