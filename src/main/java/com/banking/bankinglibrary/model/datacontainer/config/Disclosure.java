/*
 * Holds one customer disclosure read from XML by Simple XML: its type, the FI id and FI customer
 * id it belongs to, and an acceptance status. Every element is optional, so a missing one leaves
 * its field null. The three-argument constructor fills the identifying fields, and status is the
 * only field that setStatus can change afterwards.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A disclosure of the customer: its type and acceptance status. */
@Root(name = "disclosure", strict = false)
public class Disclosure extends BaseDataContainer {

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "fiId", required = false)
    private String fiId;

    @Element(name = "fiCustomerId", required = false)
    private String fiCustomerId;

    @Element(name = "status", required = false)
    private String status;

    public Disclosure() {
    }

    public Disclosure(String type, String fiId, String fiCustomerId) {
        this.type = type;
        this.fiId = fiId;
        this.fiCustomerId = fiCustomerId;
    }

    public String getType() {
        return type;
    }

    public String getFiId() {
        return fiId;
    }

    public String getFiCustomerId() {
        return fiCustomerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only type and status; the two identifier fields are left out of the text.
        return "Disclosure{type=" + type + ", status=" + status + "}";
    }
}
