package com.banking.bankinglibrary.model.request.beans;

/** Reads the deposit history (request 1051). */
public class RDCTransactionInfoObj extends BaseInfoObj {

    private String rdcSessionId;

    public RDCTransactionInfoObj() {
        setRequestType(1051);
    }

    public String getRDCSessionId() {
        return rdcSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }
}
