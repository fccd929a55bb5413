package com.banking.bankinglibrary.model.JSON;

import java.util.List;

/** Error body of a JSON service: a list of error entries. */
public class JSONError {

    /** One error of the body. */
    public static class ErrorInfo {

        private String errorType;

        private String errorCode;

        private String errorMessage;

        public String getErrorType() {
            return errorType;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    private String statusMessage;

    private List<ErrorInfo> errorInfo;

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<ErrorInfo> getErrorInfo() {
        return errorInfo;
    }
}
