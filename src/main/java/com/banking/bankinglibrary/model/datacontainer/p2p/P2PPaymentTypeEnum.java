/*
 * Role of the user in a payment, plain or gift card.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PPaymentTypeEnum {
    SENDER,
    RECEIVER,
    SENDER_GIFT_CARD,
    RECEIVER_GIFT_CARD
}
