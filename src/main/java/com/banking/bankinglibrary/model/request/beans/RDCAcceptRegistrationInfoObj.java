package com.banking.bankinglibrary.model.request.beans;

/** Request (1015) accepting remote deposit registration for the current RDC session. */
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {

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
