/*
 * Holds the FI id, customer id and provider session id shared by P2P requests; each starts null
 * and is set through its setter.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Base of the P2P requests: the FI, the customer and the provider session. */
public class P2PBaseInfoObj extends BaseInfoObj {

    private String fiid;

    private String fiCustomerId;

    private String providerSessionId;

    /**
     * Leaves the request code untouched, so a subclass using it has to set the code itself.
     */
    public P2PBaseInfoObj() {
    }

    public P2PBaseInfoObj(int requestType) {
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

    public String getProviderSessionId() {
        return providerSessionId;
    }

    public void setProviderSessionId(String providerSessionId) {
        this.providerSessionId = providerSessionId;
    }
}
