package com.banking.bankinglibrary.utils;

/**
 * How the app was started, stored under "app_state".
 */
public enum AppLaunchState {
    APP_NEW_INSTALL("new_install"),
    APP_UPGRADE("upgrade"),
    APP_NORMAL_LAUNCH("normal_launch");

    private final String stateName;

    AppLaunchState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
