/*
 * Read-only XML view of one disclosure: it has no setters, so its fields come only from parsing.
 * It carries the same three elements as AcceptDisclosureData plus legalDisclosureUrl, each null
 * when absent. The timestamp and the URL are kept as unparsed text.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A bill pay disclosure the user must accept, with the page that shows it. */
@Root(name = "disclosure", strict = false)
public class Disclosure {

    @Element(name = "disclosureId", required = false)
    private String disclosureId;

    @Element(name = "disclosureType", required = false)
    private String disclosureType;

    @Element(name = "timestamp", required = false)
    private String timestamp;

    @Element(name = "legalDisclosureUrl", required = false)
    private String legalDisclosureUrl;

    public String getDisclosureId() {
        return disclosureId;
    }

    public String getDisclosureType() {
        return disclosureType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLegalDisclosureUrl() {
        return legalDisclosureUrl;
    }
}
