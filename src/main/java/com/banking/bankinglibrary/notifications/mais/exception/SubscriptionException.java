package com.banking.bankinglibrary.notifications.mais.exception;

/** A subscription that cannot be built or changed as asked. */
public class SubscriptionException extends Exception {
    public SubscriptionException(String message) {
        super(message);
    }
}
