package com.banking.bankinglibrary.model.datacontainer.useroffers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One cash-back payment of a redeemed offer: the amount and the date it was paid. */
@Root(name = "redemptionInfo", strict = false)
public class RedemptionInfo {
    @Element(name = "redeemedAmount", required = false)
    private String redeemedAmount;

    @Element(name = "paidDate", required = false)
    private String paidDate;

    public String getRedeemedAmount() {
        return redeemedAmount;
    }

    public String getPaidDate() {
        return paidDate;
    }
}
