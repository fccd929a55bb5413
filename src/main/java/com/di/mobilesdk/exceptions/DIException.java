/*
 * Checked exception that wraps another exception, keeping it as the cause and also in the public
 * field exception.
 */
package com.di.mobilesdk.exceptions;

public class DIException extends Exception {
    private static final long serialVersionUID = 1L;
    public Throwable exception;

    public DIException(Exception e) {
        super(e);
        this.exception = e;
    }

    /**
     * Reads the field rather than getCause(), so this method and the next throw
     * NullPointerException when the field is null.
     */
    public final Class<? extends Throwable> getCauseType() {
        return this.exception.getClass();
    }

    public final String getOriginalExceptionName() {
        return this.exception.getClass().getName();
    }
}
