package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** A fresh access token of the receipts service user (JSON). */
public class IntegrationUserTokenDataContainer extends BaseDataContainer {
    private String integrationUserToken;

    public String getIntegrationUserToken() {
        return integrationUserToken;
    }
}
