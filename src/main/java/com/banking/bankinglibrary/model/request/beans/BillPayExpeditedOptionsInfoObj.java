/*
 * Carries a payee id for an expedited-options request whose type code the caller supplies.
 * super(int) sets that code and the loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the expedited delivery options of a payee. */
@Root(name = "expeditedOptions", strict = false)
public class BillPayExpeditedOptionsInfoObj extends BillPayBaseInfoObj {
    /**
     * This element is optional, so a null payee id is left out rather than rejected.
     */
    @Element(required = false) private String payeeId;

    public BillPayExpeditedOptionsInfoObj(int requestType, String payeeId) {
        super(requestType);
        this.payeeId = payeeId;
    }

    public String getPayeeId() { return payeeId; }
}
