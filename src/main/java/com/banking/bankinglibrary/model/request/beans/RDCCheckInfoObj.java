package com.banking.bankinglibrary.model.request.beans;

/** Sends one side of a check image for processing (request 1016). */
public class RDCCheckInfoObj extends BaseInfoObj {

    private String accountId;

    private String amount;

    private String rdcSessionId;

    private String rdcAccountValue;

    private boolean isVertify;

    private String imageData;

    private String additionalImageData;

    private String imageGenerator;

    private String imageGeneratorVersion;

    public RDCCheckInfoObj() {
        setRequestType(1016);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRDCSessionId() {
        return rdcSessionId;
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }

    public String getRDCAccountValue() {
        return rdcAccountValue;
    }

    public void setRDCAccountValue(String rdcAccountValue) {
        this.rdcAccountValue = rdcAccountValue;
    }

    public boolean isVertify() {
        return isVertify;
    }

    public void setIsVertify(boolean isVertify) {
        this.isVertify = isVertify;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getAdditionalImageData() {
        return additionalImageData;
    }

    public void setAdditionalImageData(String additionalImageData) {
        this.additionalImageData = additionalImageData;
    }

    public String getImageGenerator() {
        return imageGenerator;
    }

    public void setImageGenerator(String imageGenerator) {
        this.imageGenerator = imageGenerator;
    }

    public String getImageGeneratorVersion() {
        return imageGeneratorVersion;
    }

    public void setImageGeneratorVersion(String imageGeneratorVersion) {
        this.imageGeneratorVersion = imageGeneratorVersion;
    }
}
