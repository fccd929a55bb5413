package com.banking.bankinglibrary.model.request.beans;

/** A page of the P2P contacts list (1035). */
public class P2PContactsInfoObj extends P2PPageInfoObj {

    public P2PContactsInfoObj() {
        super(1035);
    }
}
