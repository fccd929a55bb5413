package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks when the bill-pay data last changed. */
@Root(name = "dataChange", strict = false)
public class BillPayDataChangeObj extends BillPayBaseInfoObj {
    public BillPayDataChangeObj() {
        super(1042);
    }
}
