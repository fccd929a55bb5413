/*
 * Phone token of a P2P contact: the inherited provider id plus a phone number, which contact
 * lookups compare exactly.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PhoneToken", strict = false)
public class P2PPhoneToken extends P2PCommonObj {

    @Element(name = "PhoneNumber", required = false)
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
