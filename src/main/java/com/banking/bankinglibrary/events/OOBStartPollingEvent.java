package com.banking.bankinglibrary.events;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

/** Posted when an out-of-band code was sent and polling for its approval should start. */
public class OOBStartPollingEvent implements java.io.Serializable {

    public final ContactInfo contact;

    public OOBStartPollingEvent(ContactInfo contact) {
        this.contact = contact;
    }
}
