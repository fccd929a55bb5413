package com.banking.bankinglibrary.model.request.beans;

/** Asks for a Zelle SDK token for the signed-in customer. */
public class ZelleTokenInfoObj extends AccountDetailsInfoObj {

    public ZelleTokenInfoObj() {
        setRequestType(1113);
    }
}
