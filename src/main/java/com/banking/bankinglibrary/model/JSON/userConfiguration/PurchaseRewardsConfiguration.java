package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether purchase rewards are offered. */
public class PurchaseRewardsConfiguration {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
