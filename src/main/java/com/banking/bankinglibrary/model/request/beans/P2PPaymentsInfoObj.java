package com.banking.bankinglibrary.model.request.beans;

/** A page of the P2P payments list (1036). */
public class P2PPaymentsInfoObj extends P2PPageInfoObj {

    public P2PPaymentsInfoObj() {
        super(1036);
    }
}
