/*
 * Wraps accept-disclosure data for request type 1101. The data is final and set once, in the
 * constructor.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;

/** Request (1101) accepting a bill pay disclosure. */
public class BillPayDisclosureAcceptInfoObj extends BillPayBaseInfoObj {

    private final AcceptDisclosureData data;

    public BillPayDisclosureAcceptInfoObj(AcceptDisclosureData data) {
        this.data = data;
        // The no-argument super constructor ran here. Unlike the other bill-pay beans, no loading
        // message is set, so loadingStatusMessageId stays 0.
        setRequestType(1101);
    }

    public AcceptDisclosureData getData() {
        return data;
    }
}
