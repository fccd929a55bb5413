package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Whether approvals need a VIP token from the user. */
public class TokenEnforcementDataContainer extends BaseDataContainer {

    private boolean tokenEnforced;

    public boolean isTokenEnforced() {
        return tokenEnforced;
    }
}
