/*
 * Sends a card account id and a list of offers under servedOffers, each list entry written as an
 * offer element inside offers.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** Request (1055) that marks the offers shown for a card account as served. */
@Root(name = "servedOffers", strict = false)
public class PRMarkOfferServedInfoObj extends BaseInfoObj {
    @Element(name = "accountId", required = false)
    private String accountId;
    /**
     * Starts as an empty raw list, so getOffers returns a list that can be added to; setOffers
     * replaces it outright, including with null.
     */
    @ElementList(name = "offers", entry = "offer", required = false)
    private List offers = new ArrayList();

    public PRMarkOfferServedInfoObj() {
        setRequestType(1055);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List getOffers() {
        return offers;
    }

    public void setOffers(List offers) {
        this.offers = offers;
    }
}
