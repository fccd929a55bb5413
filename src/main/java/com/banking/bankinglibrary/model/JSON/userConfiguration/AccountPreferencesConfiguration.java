package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user may edit account preferences (nicknames, order, visibility). */
public class AccountPreferencesConfiguration {

    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
