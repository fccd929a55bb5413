package com.banking.bankinglibrary.model.request.beans;

/** Submits the deposit of the processed check (request 1017), with the back image attached. */
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {

    private boolean doEvaluation;

    private boolean doUpload;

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
