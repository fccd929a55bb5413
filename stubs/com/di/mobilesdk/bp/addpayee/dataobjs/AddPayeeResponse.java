// Stand-in for the DI mobile SDK bill-pay add-payee module: the add-payee answer (<AddPayeeResponse><payee>...</payee>).
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AddPayeeResponse", strict = false)
public class AddPayeeResponse {
    @Element(name = "payee", required = false)
    private PayeeTag payee;

    public PayeeTag getPayee() {
        return payee;
    }
}
