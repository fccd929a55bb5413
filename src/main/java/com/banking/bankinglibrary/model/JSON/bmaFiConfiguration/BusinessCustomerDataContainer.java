/*
 * A read-only holder of the business customer's id, company id and name. It has no setters and no
 * constructor arguments, so the fields stay null unless filled reflectively.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The business customer the user signs in for. */
public class BusinessCustomerDataContainer extends BaseDataContainer {

    private String customerId;
    private String name;
    private String companyId;

    public String getCustomerId() {
        return customerId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }
}
