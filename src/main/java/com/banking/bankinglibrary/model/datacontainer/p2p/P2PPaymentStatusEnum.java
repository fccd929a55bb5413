/*
 * Payment statuses, each paired with display text. value() and description hold the same string,
 * so IN_PROGRESS gives "In Progress" from either.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PPaymentStatusEnum {
    PENDING("Pending"),
    IN_PROGRESS("In Progress"),
    ON_HOLD("On Hold"),
    COMPLETED("Completed"),
    CANCELED("Canceled"),
    FAILED("Failed"),
    EXPIRED("Expired");

    private final String value;

    /** Text shown for the status on the payment detail. */
    public final String description;

    P2PPaymentStatusEnum(String value) {
        this.value = value;
        this.description = value;
    }

    public String value() {
        return value;
    }
}
