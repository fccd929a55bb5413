package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for the business dates of a payee from a date on (up to an end date), paid from a funding account. */
@Root(name = "businessDateQuery", strict = false)
public class BusinessDateInfoObj extends BillPayBaseInfoObj {
    @Element(required = false) private String payeeId;
    @Element(required = false) private String fundingAccountId;
    @Element(required = false) private String startDate;
    @Element(required = false) private String endDate;

    public BusinessDateInfoObj(String payeeId, String startDate, String endDate) {
        super(1031);
        this.payeeId = payeeId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BusinessDateInfoObj fundedFrom(String fundingAccountId) {
        this.fundingAccountId = fundingAccountId;
        return this;
    }

    public String getPayeeId() { return payeeId; }
    public String getFundingAccountId() { return fundingAccountId; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
}
