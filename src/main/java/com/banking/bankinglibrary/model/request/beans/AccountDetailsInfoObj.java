/*
 * Holds the FI id, FI customer id, auth id and a retail TIN flag for the accounts list request.
 * The constructor stamps request type 1002, and BaseInfoObj gives each instance its own request
 * id.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Request for the accounts list (type 1002) of one FI customer. */
public class AccountDetailsInfoObj extends BaseInfoObj {

    private String fiid;

    private String fiCustomerId;

    private String authId;

    /**
     * A primitive, so it defaults to false rather than null until setRetailTinSelected is called,
     * unlike the three id strings.
     */
    private boolean retailTinSelected;

    public AccountDetailsInfoObj() {
        // The type is stamped once here, so callers never need to set it unless they change it
        // with setRequestType.
        setRequestType(1002);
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

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public boolean isRetailTinSelected() {
        return retailTinSelected;
    }

    public void setRetailTinSelected(boolean retailTinSelected) {
        this.retailTinSelected = retailTinSelected;
    }
}
