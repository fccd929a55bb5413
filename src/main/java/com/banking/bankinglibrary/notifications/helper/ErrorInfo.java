/*
 * Holds the error code and message that Simple XML reads from an errorInfo element, plus an HTTP
 * status that is not in the XML and must be set by the caller.
 */
package com.banking.bankinglibrary.notifications.helper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The error body of a notification service response, with the HTTP status it came with. */
@Root(name = "errorInfo", strict = false)
public class ErrorInfo {
    /**
     * Both elements are optional and unknown elements are ignored because strict is false, so
     * either field may stay null.
     */
    @Element(name = "errorCode", required = false)
    private String errorCode;

    @Element(name = "statusMessage", required = false)
    private String statusMessage;

    /**
     * Not annotated, so parsing leaves it 0 until setStatusCode is called.
     */
    private int statusCode;

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode='" + errorCode + "', statusMessage='" + statusMessage + "', statusCode=" + statusCode + '}';
    }
}
