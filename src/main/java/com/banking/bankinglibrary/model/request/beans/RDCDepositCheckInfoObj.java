package com.banking.bankinglibrary.model.request.beans;

/** Submits the deposit of the processed check (request 1017). */
public class RDCDepositCheckInfoObj extends BaseInfoObj {

    private String accountId;

    private String rdcAccountValue;

    private String amount;

    private boolean doEvaluation;

    private boolean doUpload;

    private String rdcSessionId;

    public RDCDepositCheckInfoObj() {
        setRequestType(1017);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRDCAccountValue() {
        return rdcAccountValue;
    }

    public void setRDCAccountValue(String rdcAccountValue) {
        this.rdcAccountValue = rdcAccountValue;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getRDCSessionId() {
        return rdcSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }
}
