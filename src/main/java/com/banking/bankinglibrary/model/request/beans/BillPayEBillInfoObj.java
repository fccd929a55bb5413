/*
 * Queries e-bills with a request type the caller chooses. super(int) stores that type along with
 * the Please_wait message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Queries e-bills (1079 for one payee, 1085 for all unpaid bills). */
@Root(name = "billQuery", strict = false)
public class BillPayEBillInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private BillQuery query;

    /**
     * For example, new BillPayEBillInfoObj(1085, query) gives getRequestType() == 1085 and
     * getQuery() == query.
     */
    public BillPayEBillInfoObj(int requestType, BillQuery query) {
        super(requestType);
        this.query = query;
    }

    public BillQuery getQuery() { return query; }
}
