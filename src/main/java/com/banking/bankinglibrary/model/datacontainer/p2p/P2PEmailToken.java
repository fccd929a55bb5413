/*
 * Email token of a P2P contact: the inherited provider id plus an email address, which contact
 * lookups match regardless of case.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EmailToken", strict = false)
public class P2PEmailToken extends P2PCommonObj {

    @Element(name = "Email", required = false)
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
