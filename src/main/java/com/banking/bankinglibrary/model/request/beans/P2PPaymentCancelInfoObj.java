package com.banking.bankinglibrary.model.request.beans;

public class P2PPaymentCancelInfoObj extends P2PBaseInfoObj {

    public P2PPaymentCancelInfoObj() {
        super(1041);
    }
}
