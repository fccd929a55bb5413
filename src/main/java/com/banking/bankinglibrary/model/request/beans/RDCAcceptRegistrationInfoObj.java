/*
 * Carries only the RDC session id for request type 1015, written as rdcRegistration.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Request (1015) accepting remote deposit registration for the current RDC session. */
@Root(name = "rdcRegistration", strict = false)
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {

    /**
     * With no name given, the element takes the field name rdcSessionId; it stays null until the
     * setter runs.
     */
    @Element(required = false)
    private String rdcSessionId;

    public RDCAcceptRegistrationInfoObj() {
        setRequestType(1015);
    }

    public String getRDCSessionId() {
        return rdcSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }
}
