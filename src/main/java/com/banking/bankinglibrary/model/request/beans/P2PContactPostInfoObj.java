/*
 * Sends code 1039 with the base P2P ids plus one contact, held by reference, so later changes to
 * that object are still seen.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;

/** Adds a contact; the contact itself is the request body. */
public class P2PContactPostInfoObj extends P2PBaseInfoObj {

    private P2PContactDataContainer contact;

    public P2PContactPostInfoObj() {
        super(1039);
    }

    public P2PContactDataContainer getContact() {
        return contact;
    }

    public void setContact(P2PContactDataContainer contact) {
        this.contact = contact;
    }
}
