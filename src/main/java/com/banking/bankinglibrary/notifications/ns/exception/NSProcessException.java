package com.banking.bankinglibrary.notifications.ns.exception;

/** A notification service step that cannot go on, with the reason. */
public class NSProcessException extends Exception {
    public enum ErrorEnum {
        NO_CUSTOMER_ID,
        NO_DEVICE_TOKEN,
        NO_DESTINATION_FOUND
    }

    public final ErrorEnum error;

    public NSProcessException(ErrorEnum error, String message) {
        super(message);
        this.error = error;
    }
}
