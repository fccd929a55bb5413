/*
 * Sends code 1043 with only the fields inherited from P2PBaseInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

public class P2PDataChangesInfoObj extends P2PBaseInfoObj {

    public P2PDataChangesInfoObj() {
        super(1043);
    }
}
