package com.banking.bankinglibrary.model.request.beans;

/** Cancels the payment named by its payment id; sent in the payment's body form. */
public class P2PPaymentCancelInfoObj extends P2PPaymentPostInfoObj {

    public P2PPaymentCancelInfoObj() {
        setRequestType(1041);
    }
}
