/*
 * Kind of token an entry refers to: phone, email or account.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PContactTokenTypeEnum {
    PHONE_TOKEN,
    EMAIL_TOKEN,
    ACCOUNT_TOKEN
}
