package com.banking.bankinglibrary.mcw;

/** Steps of a mobile cash withdrawal run by MCWService; the ordinal travels in Message.arg1. */
public enum MCWServiceState {
    IDLE,
    FETCH_AUTH_TOKEN,
    INITIATE_TRANSACTION,
    RESULT_SUCCESS,
    RESULT_FAILED
}
