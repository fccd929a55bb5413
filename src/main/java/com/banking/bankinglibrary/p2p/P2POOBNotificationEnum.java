package com.banking.bankinglibrary.p2p;

/** Outcome of out-of-band verification of a held payment. */
public enum P2POOBNotificationEnum {
    CONTINUE_PAYMENT,
    FAIL_PAYMENT,
    PAYMENT_CONTINUED
}
