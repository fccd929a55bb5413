/*
 * Wraps a disclosures query for request type 1100 and holds it under the disclosuresQuery element.
 * super(1100) also sets the Please_wait loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the bill-pay disclosures in a language. */
@Root(name = "disclosuresQuery", strict = false)
public class BillPayDisclosuresInfoObj extends BillPayBaseInfoObj {
    /**
     * This element is optional, so a null query is left out rather than rejected.
     */
    @Element(required = false) private DisclosuresQuery disclosuresQuery;

    public BillPayDisclosuresInfoObj(DisclosuresQuery disclosuresQuery) {
        super(1100);
        this.disclosuresQuery = disclosuresQuery;
    }

    public DisclosuresQuery getDisclosuresQuery() { return disclosuresQuery; }
}
