package com.banking.bankinglibrary.analytics;

/**
 * Analytics sections (feature areas) a screen belongs to; the value is the name sent to the tracker.
 */
public enum IfsAppSection {
    ACCOUNTS("Accounts"),
    MCW("Mcw"),
    MOBILE_CASH("Mobile Cash"),
    PR("Pr"),
    PUSH_MARKETING("Push Marketing"),
    TRANSFERS("Transfers");

    private final String value;

    IfsAppSection(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
