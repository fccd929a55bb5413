// Stand-in for the DI mobile SDK bill-pay add-payee module: a payee as the add-payee service sends and returns it.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "payee", strict = false)
public class PayeeTag {
    @Element(name = "id", required = false)
    private IdTag id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "accountNumber", required = false)
    private String accountNumber;

    @Element(name = "nickName", required = false)
    private String nickName;
}
