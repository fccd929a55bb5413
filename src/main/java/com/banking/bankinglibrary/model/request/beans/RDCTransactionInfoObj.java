/*
 * Sends the RDC session id as rdcTransactionQuery under request type 1051.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reads the deposit history (request 1051). */
@Root(name = "rdcTransactionQuery", strict = false)
public class RDCTransactionInfoObj extends BaseInfoObj {

    /**
     * The element name defaults to rdcSessionId; the value is null until the setter runs.
     */
    @Element(required = false)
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
