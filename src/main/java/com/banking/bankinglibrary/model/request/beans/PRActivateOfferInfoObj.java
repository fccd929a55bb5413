/*
 * Names the offer and the card account it should go on, written as the XML element activateOffer
 * with optional offerId and accountId children.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Request (1021) that puts one purchase-rewards offer on a card account. */
@Root(name = "activateOffer", strict = false)
public class PRActivateOfferInfoObj extends BaseInfoObj {
    @Element(name = "offerId", required = false)
    private String offerId;
    @Element(name = "accountId", required = false)
    private String accountId;

    /**
     * Besides request type 1021, records the string resource for this request's loading status
     * message.
     */
    public PRActivateOfferInfoObj() {
        setRequestType(1021);
        setLoadingStatusMessageId(R.string.adding_offer_to_card);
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
