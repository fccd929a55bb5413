package com.banking.bankinglibrary.notifications.mais.exception;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/** A MAIS response body that could not be parsed, tagged with its request type. */
public class MAISParserException extends Exception {
    public final MAISEventEnum type;

    public MAISParserException(MAISEventEnum type, Exception cause) {
        super(cause);
        this.type = type;
    }
}
