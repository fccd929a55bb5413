/*
 * Holds one check capture for request type 1016, written as rdcCheck: target account, amount, RDC
 * session, image data and the image generator's name and version. Each element takes its field's
 * name because none sets one. The deposit request extends this class and reuses every field.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Sends one side of a check image for processing (request 1016). */
@Root(name = "rdcCheck", strict = false)
public class RDCCheckInfoObj extends BaseInfoObj {

    @Element(required = false)
    private String accountId;

    /**
     * Kept as a String and written exactly as set; nothing here parses or formats it.
     */
    @Element(required = false)
    private String amount;

    @Element(required = false)
    private String rdcSessionId;

    @Element(required = false)
    private String rdcAccountValue;

    /**
     * A primitive, so it is false unless set and always written, unlike the String elements, which
     * Simple XML leaves out while they are null.
     */
    @Element(required = false)
    private boolean isVertify;

    /**
     * Image payloads are plain strings; this class does not encode or check them.
     */
    @Element(required = false)
    private String imageData;

    @Element(required = false)
    private String additionalImageData;

    @Element(required = false)
    private String imageGenerator;

    @Element(required = false)
    private String imageGeneratorVersion;

    /**
     * Sets request type 1016; subclass constructors run afterwards and may overwrite it.
     */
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
