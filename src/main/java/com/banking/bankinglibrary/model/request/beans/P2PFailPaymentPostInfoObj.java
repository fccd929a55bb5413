/*
 * Adds a transaction token and a state handle to a payment post, under code 1054; apart from the
 * code it matches the continue request.
 */
package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Root;

/** A held payment after out-of-band verification; token and state go into a header. */
@Root(name = "P2PPayment", strict = false)
public class P2PFailPaymentPostInfoObj extends P2PPaymentPostInfoObj {

    private String trnxToken;

    private String stateHandle;

    /**
     * Runs after the parent constructor, so 1054 replaces any code the parent set.
     */
    public P2PFailPaymentPostInfoObj() {
        setRequestType(1054);
    }

    public String getTrnxToken() {
        return trnxToken;
    }

    public void setTrnxToken(String trnxToken) {
        this.trnxToken = trnxToken;
    }

    public String getStateHandle() {
        return stateHandle;
    }

    public void setStateHandle(String stateHandle) {
        this.stateHandle = stateHandle;
    }
}
