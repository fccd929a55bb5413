/*
 * Starts with only code 1080; the bill id is null until setBillId is called, and it can be changed
 * again later because the field is not final.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks where the image of an e-bill is. */
@Root(name = "viewEBill", strict = false)
public class BillPayViewEBillInfoObj extends BillPayBaseInfoObj {
    private String billId;

    public BillPayViewEBillInfoObj() {
        super(1080);
    }

    public String getBillId() { return billId; }
    public void setBillId(String billId) { this.billId = billId; }
}
