/*
 * Carries the customer's disclosure answer under code 1050 in a free String field; setDisclosure
 * takes any String, not just the two constants below.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Accepts or rejects the customer disclosure (1050). */
public class FiCustomerDisclosureInfoObj extends FiCustomerBaseInfoObj {

    public String disclosure;

    public static final String ACCEPT_DISCLOSURE = "ACCEPT";
    public static final String REJECT_DISCLOSURE = "REJECT";

    public FiCustomerDisclosureInfoObj() {
        setRequestType(1050);
    }

    public String getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(String value) {
        this.disclosure = value;
    }
}
