package com.banking.bankinglibrary.notifications.ns.event;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;

/** A notification service body that could not be read or written. */
public class NSParseErrorEvent extends NSErrorEvent {
    public NSParseErrorEvent(NSEventEnum type, NSParserException cause) {
        super(type, cause);
    }
}
