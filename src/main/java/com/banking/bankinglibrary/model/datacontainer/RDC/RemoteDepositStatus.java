package com.banking.bankinglibrary.model.datacontainer.RDC;

/** Processing state of a remote deposit. */
public enum RemoteDepositStatus {
    SUBMITTED, HELD_FOR_REVIEW, ACCEPTED, REJECTED
}
