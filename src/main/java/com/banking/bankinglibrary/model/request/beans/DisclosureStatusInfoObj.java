/*
 * Pairs a Disclosure with an accept-pending flag and a product user GUID, all public fields with
 * accessors.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Reports the status of a disclosure (1092). */
public class DisclosureStatusInfoObj extends FiCustomerBaseInfoObj {

    public String productUserGUID;
    public com.banking.bankinglibrary.model.datacontainer.config.Disclosure disclosure;
    public boolean acceptPending;

    public DisclosureStatusInfoObj() {
        setRequestType(1092);
    }

    /**
     * Calls this() first so the request code is set, then copies the FI id into the inherited fIID
     * and the disclosure's FI customer id into productUserGUID. It also writes the status back
     * onto the caller's Disclosure: true gives "Y", false gives "N". With a null disclosure the
     * ids stay null and nothing is changed.
     */
    public DisclosureStatusInfoObj(com.banking.bankinglibrary.model.datacontainer.config.Disclosure disclosure, boolean acceptPending) {
        this();
        this.disclosure = disclosure;
        this.acceptPending = acceptPending;
        if (disclosure != null) {
            this.fIID = disclosure.getFiId();
            this.productUserGUID = disclosure.getFiCustomerId();
            disclosure.setStatus(acceptPending ? "Y" : "N");
        }
    }

    public String getProductUserGUID() {
        return productUserGUID;
    }

    public void setProductUserGUID(String value) {
        this.productUserGUID = value;
    }

    public com.banking.bankinglibrary.model.datacontainer.config.Disclosure getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(com.banking.bankinglibrary.model.datacontainer.config.Disclosure value) {
        this.disclosure = value;
    }

    public boolean isAcceptPending() {
        return acceptPending;
    }

    public void setAcceptPending(boolean value) {
        this.acceptPending = value;
    }
}
