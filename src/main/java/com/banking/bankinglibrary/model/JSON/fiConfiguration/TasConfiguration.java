/*
 * Holds the sign-in risk check switch, a client info string, a numeric threshold and an error
 * label, none with a setter.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** Trusteer (TAS) risk check settings for sign-in. */
public class TasConfiguration {

    private boolean enabled;
    private String tasClientInfoObj;
    /**
     * An int, so it reads 0 when the data gives no threshold.
     */
    private int riskThreshold;
    private LocalizationLabel displayErrorMessage;

    public boolean getEnabled() {
        return enabled;
    }

    public String getTasClientInfoObj() {
        return tasClientInfoObj;
    }

    public int getRiskThreshold() {
        return riskThreshold;
    }

    public LocalizationLabel getDisplayErrorMessage() {
        return displayErrorMessage;
    }
}
