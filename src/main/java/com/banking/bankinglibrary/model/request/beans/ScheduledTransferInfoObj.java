/*
 * Holds the FI id, FI customer id and subscription id for a scheduled-transfer request whose type
 * the caller supplies; the fields carry no XML annotations.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Request to list (1067) or delete (1069) scheduled transfers of an FI customer. */
public class ScheduledTransferInfoObj extends BaseInfoObj {

    private String fiid;

    private String fiCustomerId;

    private String subscriptionId;

    /**
     * Any int is accepted as the request type; nothing here checks it against 1067 or 1069.
     */
    public ScheduledTransferInfoObj(int requestType) {
        setRequestType(requestType);
    }

    public String getFIID() {
        return fiid;
    }

    public void setFIID(String fiid) {
        this.fiid = fiid;
    }

    public String getFICustomerId() {
        return fiCustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
