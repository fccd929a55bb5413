package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The business customer the user signs in for. */
public class BusinessCustomerDataContainer extends BaseDataContainer {

    private String customerId;
    private String name;

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }
}
