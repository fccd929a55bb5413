package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One delivery speed offered for a payment, with its fee as display text. */
@Root(name = "TransferSpeed", strict = false)
public class P2PTransferSpeed {

    @Element(name = "DeliverySpeed", required = false)
    private P2PTransferSpeedEnum deliverySpeed = P2PTransferSpeedEnum.STANDARD;

    @Element(name = "FeeAmount", required = false)
    private String feeAmount = "";

    public P2PTransferSpeedEnum getDeliverySpeed() {
        return deliverySpeed;
    }

    public String getFeeAmount() {
        return feeAmount != null ? feeAmount : "";
    }
}
