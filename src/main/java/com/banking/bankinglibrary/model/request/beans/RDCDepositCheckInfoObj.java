/*
 * Extends the check request with two flags and writes it as rdcDeposit under request type 1017.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Submits the deposit of the processed check (request 1017), with the back image attached. */
@Root(name = "rdcDeposit", strict = false)
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {

    /**
     * Both flags are primitives, so they default to false and are always written.
     */
    @Element(required = false)
    private boolean doEvaluation;

    @Element(required = false)
    private boolean doUpload;

    /**
     * The parent constructor has already set 1016; this line replaces it with 1017.
     */
    public RDCDepositCheckInfoObj() {
        setRequestType(1017);
    }

    public boolean isDoEvaluation() {
        return doEvaluation;
    }

    public void setDoEvaluation(boolean doEvaluation) {
        this.doEvaluation = doEvaluation;
    }

    public boolean isDoUpload() {
        return doUpload;
    }

    public void setDoUpload(boolean doUpload) {
        this.doUpload = doUpload;
    }
}
