/*
 * Sends code 1033 with only the fields inherited from P2PBaseInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

public class P2PFIInfoObj extends P2PBaseInfoObj {

    public P2PFIInfoObj() {
        super(1033);
    }
}
