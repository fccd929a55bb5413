package com.banking.bankinglibrary.model.request.beans;

import java.util.ArrayList;
import java.util.List;

/** Request (1055) that marks the offers shown for a card account as served. */
public class PRMarkOfferServedInfoObj extends BaseInfoObj {
    private String accountId;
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
