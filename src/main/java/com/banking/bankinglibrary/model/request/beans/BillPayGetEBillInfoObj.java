/*
 * Carries one e-bill id, fixed at construction under code 1076; a null id is stored as is and,
 * since the element is optional, can be left out of the XML.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for one e-bill. */
@Root(name = "getEBill", strict = false)
public class BillPayGetEBillInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private String eBillId;

    public BillPayGetEBillInfoObj(String eBillId) {
        super(1076);
        this.eBillId = eBillId;
    }

    public String getEBillId() { return eBillId; }
}
