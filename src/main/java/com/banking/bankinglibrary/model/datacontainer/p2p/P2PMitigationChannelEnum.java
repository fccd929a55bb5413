package com.banking.bankinglibrary.model.datacontainer.p2p;

/** Where a held payment can be resolved. */
public enum P2PMitigationChannelEnum {
    MOBILE,
    WEB,
    CUSTOMER_SERVICE
}
