/*
 * Starts with only code 1081; the payee id is not final and stays null until setPayeeId is called.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Stops e-bills for a payee. */
@Root(name = "stopEBill", strict = false)
public class BillPayStopEBillInfoObj extends BillPayBaseInfoObj {
    private String payeeId;

    public BillPayStopEBillInfoObj() {
        super(1081);
    }

    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
}
