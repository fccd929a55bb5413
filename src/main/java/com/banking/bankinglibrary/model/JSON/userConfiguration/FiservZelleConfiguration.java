/*
 * Holds the four strings a payment SDK is started with, as read from the user configuration JSON.
 * There are no setters, and each getter returns its field unchanged, so a missing value comes back
 * null.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Settings the Fiserv Zelle SDK is started with. */
public class FiservZelleConfiguration {

    private String applicationName;
    private String baseURL;
    private String institutionId;
    private String product;

    public String getApplicationName() {
        return applicationName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getProduct() {
        return product;
    }
}
