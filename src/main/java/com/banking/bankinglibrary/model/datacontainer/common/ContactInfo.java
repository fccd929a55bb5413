/*
 * Holds one out-of-band destination read by Simple XML from a destination element: an id type, a
 * protocol and the contact value, each optional and null when its element is missing, with unknown
 * elements ignored.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An out-of-band destination: its id type, protocol (SMS, VOICE, TOKEN) and the number. */
@Root(name = "destination", strict = false)
public class ContactInfo implements java.io.Serializable {

    /**
     * The id type and protocol are kept as free strings; nothing here checks them against a fixed
     * set.
     */
    @Element(name = "idType", required = false)
    private String idType;

    @Element(name = "protocol", required = false)
    private String protocol;

    @Element(name = "contactInfo", required = false)
    private String contactInfo;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
