/*
 * Carries the disclosure type, its updated date and two flags under code 1074. All four are public
 * fields with accessors; the two booleans default to false until set, so an unset object reads as
 * not existing and not accepted.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Accepts an e-sign or marketing disclosure (1074). */
public class ESignDisclosureInfoObj extends FiCustomerBaseInfoObj {

    public String disclosureType;
    public String updatedDate;
    public boolean existingDisclosure;
    public boolean accepted;

    public ESignDisclosureInfoObj() {
        setRequestType(1074);
    }

    public String getDisclosureType() {
        return disclosureType;
    }

    public void setDisclosureType(String value) {
        this.disclosureType = value;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String value) {
        this.updatedDate = value;
    }

    public boolean isExistingDisclosure() {
        return existingDisclosure;
    }

    public void setExistingDisclosure(boolean value) {
        this.existingDisclosure = value;
    }

    /**
     * Getter for accepted; it uses the has prefix rather than is.
     */
    public boolean hasAccepted() {
        return accepted;
    }

    public void setAccepted(boolean value) {
        this.accepted = value;
    }
}
