/*
 * Bill-pay request of type 1008, written as payees, that adds no fields of its own.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the customer's payees. */
@Root(name = "payees", strict = false)
public class PayeeInfoObj extends BillPayBaseInfoObj {
    public PayeeInfoObj() {
        super(1008);
    }
}
