package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the business dates of a payee from a funding account and a date. */
@Root(name = "businessDateQuery", strict = false)
public class BusinessDateInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private String payeeId;
    @Element(required = false) private String fundingAccountId;
    @Element(required = false) private String date;

    public BusinessDateInfoObj(String payeeId, String fundingAccountId, String date) {
        super(1031);
        this.payeeId = payeeId;
        this.fundingAccountId = fundingAccountId;
        this.date = date;
    }

    public String getPayeeId() { return payeeId; }
    public String getFundingAccountId() { return fundingAccountId; }
    public String getDate() { return date; }
}
