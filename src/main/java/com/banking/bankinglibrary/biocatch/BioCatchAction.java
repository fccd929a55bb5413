package com.banking.bankinglibrary.biocatch;

/**
 * Actions sent to the behavioural biometrics service.
 */
public enum BioCatchAction {
    INIT("init"),
    GET_SCORE("getScore");

    private final String actionName;

    BioCatchAction(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}
