/*
 * Holds a caller-chosen request code, a method code and a payee id, all final and set once by the
 * constructor; unlike most requests here, the code is not fixed but passed through to the base
 * class.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reads one payee; the method type is a NetworkService method code (2 = GET). */
@Root(name = "payee", strict = false)
public class BillPayPayeeInfoObj extends BillPayBaseInfoObj {
    private final int requestMethodType;
    private final String payeeId;

    public BillPayPayeeInfoObj(int requestType, int requestMethodType, String payeeId) {
        super(requestType);
        this.requestMethodType = requestMethodType;
        this.payeeId = payeeId;
    }

    public int getRequestMethodType() { return requestMethodType; }
    public String getPayeeId() { return payeeId; }
}
