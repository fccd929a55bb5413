/*
 * Holds the MCW transaction under code 1071; it is null until setTransaction is called, and the
 * getter returns that same object, not a copy.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

/** Starts the MCW interaction at the ATM (1071). */
public class InitiateMCWInteractionInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;

    public InitiateMCWInteractionInfoObj() {
        setRequestType(1071);
    }

    public MCWTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(MCWTransaction transaction) {
        this.transaction = transaction;
    }
}
