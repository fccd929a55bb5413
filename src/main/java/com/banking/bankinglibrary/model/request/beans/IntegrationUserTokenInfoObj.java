package com.banking.bankinglibrary.model.request.beans;

/** Request (1098) for a new receipts access token, sending the last one known (may be null). */
public class IntegrationUserTokenInfoObj extends BaseInfoObj {
    private final String oldToken;

    public IntegrationUserTokenInfoObj(String oldToken) {
        this.oldToken = oldToken;
        setRequestType(1098);
    }

    public String getOldToken() {
        return oldToken;
    }
}
