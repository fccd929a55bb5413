/*
 * Holds the channel type, id type and contact details of the chosen destination, each an optional
 * element named in its annotation, so a null value can be left out of the XML.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Starts out-of-band MFA towards a chosen destination (1027). */
@Root(name = "initiateOOB", strict = false)
public class InitOOBwithDestInfoObj extends BaseInfoObj {

    @Element(name = "channelType", required = false)
    private String channelType;

    @Element(name = "idType", required = false)
    private String idType;

    @Element(name = "contactInfo", required = false)
    private String contactInfo;

    /**
     * A subclass can replace this code after calling this constructor, as the high-risk request
     * does with 1048.
     */
    public InitOOBwithDestInfoObj() {
        setRequestType(1027);
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
