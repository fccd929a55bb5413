package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

/** One entitlement of a TIN account: the action allowed on it and the profile it belongs to. */
public class TINAccountEntitlement {

    private final String accountId;
    private final String actionId;
    private final String description;
    private final String productUserGuid;

    public TINAccountEntitlement(String accountId, String actionId, String description, String productUserGuid) {
        this.accountId = accountId;
        this.actionId = actionId;
        this.description = description;
        this.productUserGuid = productUserGuid;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getDescription() {
        return description;
    }

    public String getProductUserGuid() {
        return productUserGuid;
    }
}
