package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/** Exchanges the user's credentials for an Apigee OAuth2 token for an MCW transaction (1070). */
public class OAuth2TokenExchangeInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;

    public OAuth2TokenExchangeInfoObj() {
        setRequestType(1070);
    }

    public MCWTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(MCWTransaction transaction) {
        this.transaction = transaction;
    }
}
