package com.banking.bankinglibrary.utils;

/** Screen locations the messages service places marketing messages in. */
public enum MessageLocation {
    MOBILE_ACCOUNT_CARD,
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3,
    MOBILE_LOGOUT
}
