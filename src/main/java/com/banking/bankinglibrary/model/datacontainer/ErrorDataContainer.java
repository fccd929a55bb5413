/*
 * Reads the common error XML fields into a mutable object that subclasses share, and pairs them
 * with the HTTP status of the response. The element fields come from the XML body and can be
 * overwritten through the setters afterwards.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Error body of a failed request, with the HTTP status it came with. */
@Root(name = "Error", strict = false)
public class ErrorDataContainer extends BaseDataContainer {

    @Element(name = "errorType", required = false)
    private String errorType;

    @Element(name = "errorCode", required = false)
    private String errorCode;

    @Element(name = "errorMessage", required = false)
    private String errorMessage;

    @Element(name = "statusMessage", required = false)
    private String statusMessage;

    /**
     * Carries no XML annotation, so parsing never fills it; it stays 0 until setHttpStatusCode is
     * called.
     */
    private int httpStatusCode;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
