// Stand-in for the DI mobile SDK (com.di.mobilesdk.exceptions): a failure while storing or checking credentials.
package com.di.mobilesdk.exceptions;

public class SecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(Exception cause) {
        super(cause);
    }
}
