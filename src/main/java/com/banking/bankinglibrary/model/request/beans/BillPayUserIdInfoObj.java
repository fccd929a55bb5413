package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the bill-pay user of the signed-in customer. */
@Root(name = "billPayUser", strict = false)
public class BillPayUserIdInfoObj extends BillPayBaseInfoObj {
    public BillPayUserIdInfoObj() {
        super(1029);
    }
}
