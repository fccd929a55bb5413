package com.banking.bankinglibrary.biocatch;

/**
 * Screen contexts reported to the behavioural biometrics service.
 */
public enum BioCatchContext {
    LOGIN("login"),
    LANDING("landing"),
    ZELLE("zelle");

    private final String contextName;

    BioCatchContext(String contextName) {
        this.contextName = contextName;
    }

    public String getContextName() {
        return contextName;
    }
}
