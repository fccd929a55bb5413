package com.banking.bankinglibrary.model.request.beans;

/** Request (1021) that puts one purchase-rewards offer on a card account. */
public class PRActivateOfferInfoObj extends BaseInfoObj {
    private String offerId;
    private String accountId;

    public PRActivateOfferInfoObj() {
        setRequestType(1021);
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
