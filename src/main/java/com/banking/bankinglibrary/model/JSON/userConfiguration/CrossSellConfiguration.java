package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether cross-sell offers are shown. */
public class CrossSellConfiguration {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
