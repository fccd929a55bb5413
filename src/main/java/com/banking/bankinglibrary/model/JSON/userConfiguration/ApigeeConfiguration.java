package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Client tokens for the Apigee gateway (quick balance and mobile cash). */
public class ApigeeConfiguration {

    private String applicationToken;
    private String authToken;
    private String mcwApplicationToken;

    public String getApplicationToken() {
        return applicationToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getMcwApplicationToken() {
        return mcwApplicationToken;
    }
}
