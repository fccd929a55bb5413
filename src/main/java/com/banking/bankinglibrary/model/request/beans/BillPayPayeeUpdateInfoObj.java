/*
 * Wraps the changed Payee under code 1088 and keeps a reference to the caller's object, so changes
 * made to that Payee after construction are still seen through getPayee.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Saves a changed payee. */
@Root(name = "payeeUpdate", strict = false)
public class BillPayPayeeUpdateInfoObj extends BillPayBaseInfoObj {
    private final Payee payee;

    public BillPayPayeeUpdateInfoObj(Payee payee) {
        super(1088);
        this.payee = payee;
    }

    public Payee getPayee() { return payee; }
}
