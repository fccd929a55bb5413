/*
 * Describes a biometric login for request type 1059. Through Simple XML, the FI id, credential
 * type and value map to the elements fiId, type and value under an authToken root.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Biometric login with an alternate credential (1059). */
@Root(name = "authToken", strict = false)
public class AuthTokenAlternateInfoObj extends BaseInfoObj {

    @Element(name = "fiId", required = false)
    private String fiId;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "value", required = false)
    private String value;

    public AuthTokenAlternateInfoObj() {
        setRequestType(1059);
    }

    public String getFiId() {
        return fiId;
    }

    public void setFiId(String fiId) {
        this.fiId = fiId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
