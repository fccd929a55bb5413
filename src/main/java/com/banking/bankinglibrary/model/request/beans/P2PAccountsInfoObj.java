/*
 * Sends code 1034 with only the fields inherited from P2PBaseInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

public class P2PAccountsInfoObj extends P2PBaseInfoObj {

    public P2PAccountsInfoObj() {
        super(1034);
    }
}
