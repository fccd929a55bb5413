package com.banking.bankinglibrary.notifications.ns.exception;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** A destination body that could not be parsed or serialized. */
public class NSParserException extends Exception {
    public final NSEventEnum type;

    public NSParserException(NSEventEnum type, Exception cause) {
        super(cause);
        this.type = type;
    }
}
