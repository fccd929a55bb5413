/*
 * A read-only settings block holding an enabled flag, vendor id, upload address, SSO page
 * addresses by context key, and a localized error text. There are no setters. The object fields
 * may be null when absent, and an unset enabled reads as false.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.Map;

/** Behavioural biometrics (BioCatch/MeltaTec) settings: vendor, upload address and SSO contexts. */
public class BioCatchConfiguration {

    private boolean enabled;
    private String vendorId;
    private String wupURL;
    private Map<String, String> ssoContext;
    /**
     * Resolve this text with getString, which picks the device locale, then English, then any text
     * there is.
     */
    private LocalizationLabel displayErrorMessage;

    public boolean getEnabled() {
        return enabled;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getWupURL() {
        return wupURL;
    }

    /** SSO page address by context key. */
    public Map<String, String> getSsoContext() {
        return ssoContext;
    }

    public LocalizationLabel getDisplayErrorMessage() {
        return displayErrorMessage;
    }
}
