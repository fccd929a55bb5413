/*
 * Simple XML body for an acceptDisclosure request, built through its setters. Each element is
 * optional: an unset field is left out of the written XML, and with strict=false unknown elements
 * are ignored when reading. The timestamp is carried as text and never parsed here.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Body of a bill pay disclosure acceptance: which disclosure, of which kind, as of when. */
@Root(name = "acceptDisclosure", strict = false)
public class AcceptDisclosureData {

    @Element(name = "disclosureId", required = false)
    private String disclosureId;

    @Element(name = "disclosureType", required = false)
    private String disclosureType;

    @Element(name = "timestamp", required = false)
    private String timestamp;

    public String getDisclosureId() {
        return disclosureId;
    }

    public void setDisclosureId(String disclosureId) {
        this.disclosureId = disclosureId;
    }

    public String getDisclosureType() {
        return disclosureType;
    }

    public void setDisclosureType(String disclosureType) {
        this.disclosureType = disclosureType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
