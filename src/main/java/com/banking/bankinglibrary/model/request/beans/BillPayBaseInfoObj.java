package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/** Base of the bill-pay request beans: a request code and the bill-pay loading message. */
public class BillPayBaseInfoObj extends BaseInfoObj {

    public BillPayBaseInfoObj() {
    }

    public BillPayBaseInfoObj(int requestType) {
        setRequestType(requestType);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
