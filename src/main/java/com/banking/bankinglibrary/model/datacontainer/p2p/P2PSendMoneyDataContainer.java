package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Answer to a payment post, cancel, continue or fail: the payment as it now stands. */
@Root(name = "Success", strict = false)
public class P2PSendMoneyDataContainer {

    @Element(name = "P2PPayment", required = false)
    private P2PPaymentDataContainer payment;

    public P2PPaymentDataContainer getPayment() {
        return payment;
    }
}
