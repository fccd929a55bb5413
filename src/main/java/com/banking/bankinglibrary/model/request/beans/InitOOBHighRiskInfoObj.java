/*
 * Extends the destination request with a payment id, a transaction id and an FI customer id for a
 * held payment.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Starts (or resends) out-of-band verification of a held high-risk payment: the destination plus the payment. */
@Root(name = "InitiateOOB", strict = false)
public class InitOOBHighRiskInfoObj extends InitOOBwithDestInfoObj {

    private String paymentId;

    private String trnxId;

    private String fiCustomerId;

    /**
     * The only field in this class with an element annotation; it starts as MOBILE_APP and has no
     * setter.
     */
    @Element(name = "requestChannel", required = false)
    private String requestChannel = "MOBILE_APP";

    /**
     * The parent constructor runs first and sets 1027; this call then replaces it with 1048.
     */
    public InitOOBHighRiskInfoObj() {
        setRequestType(1048);
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getTrnxId() {
        return trnxId;
    }

    public void setTrnxId(String trnxId) {
        this.trnxId = trnxId;
    }

    public String getFICustomerId() {
        return fiCustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }
}
