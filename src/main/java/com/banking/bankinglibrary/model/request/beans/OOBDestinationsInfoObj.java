/*
 * Adds a public authId, with accessors, to the inherited FI and customer ids, and sets code 1047.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Reads the out-of-band destinations of the user (1047). */
public class OOBDestinationsInfoObj extends FiCustomerBaseInfoObj {

    public String authId;

    public OOBDestinationsInfoObj() {
        setRequestType(1047);
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String value) {
        this.authId = value;
    }
}
