/*
 * Carries the user name, password and consumer key for the login request. The fields are public
 * and also exposed through accessors.
 */
package com.banking.bankinglibrary.model.request.beans;

/** User ID and password login (1025). */
public class AuthTokenInfoObj extends BaseInfoObj {

    public String userName;
    public String password;
    public String consumerKey;

    public AuthTokenInfoObj() {
        // Stamped in the constructor, so every instance reports 1025 from getRequestType unless
        // setRequestType changes it.
        setRequestType(1025);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String value) {
        this.consumerKey = value;
    }
}
