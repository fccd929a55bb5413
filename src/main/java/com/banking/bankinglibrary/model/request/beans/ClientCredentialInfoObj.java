/*
 * Holds the user name, password, TOTP token id and one-time passcode sent with code 1028. The
 * fields are public, so code can read or change them directly as well as through the accessors,
 * and all start null.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Credentials for the OAuth client-credential request (1028). */
public class ClientCredentialInfoObj extends BaseInfoObj {

    public String userName;
    public String password;
    public String totpTokenId;
    /**
     * Plain String; no length or format is checked when it is set.
     */
    public String oneTimePasscode;

    public ClientCredentialInfoObj() {
        setRequestType(1028);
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

    public String getTotpTokenId() {
        return totpTokenId;
    }

    public void setTotpTokenId(String value) {
        this.totpTokenId = value;
    }

    public String getOneTimePasscode() {
        return oneTimePasscode;
    }

    public void setOneTimePasscode(String value) {
        this.oneTimePasscode = value;
    }
}
