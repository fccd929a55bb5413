package com.banking.bankinglibrary.oauthauxclasses;

/**
 * Thrown when a gateway request cannot be signed or its security parameters are missing.
 */
public class GWSecurityException extends Exception {

    public GWSecurityException(String message) {
        super(message);
    }

    public GWSecurityException(Throwable cause) {
        super(cause);
    }
}
