package com.banking.bankinglibrary.model.datacontainer.p2p;

/** Delivery speed of a payment; transferSpeed is the label shown. */
public enum P2PTransferSpeedEnum {
    STANDARD("Standard"),
    NEXT_DAY("Next Day"),
    REAL_TIME("Real Time");

    public final String transferSpeed;

    P2PTransferSpeedEnum(String transferSpeed) {
        this.transferSpeed = transferSpeed;
    }
}
