package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Confirmation of an out-of-band dialog; type 1 resends the verification, 2 keeps waiting. */
public class OOBDialogConfirmationEvent implements Serializable {

    public final int type;

    public OOBDialogConfirmationEvent(int type) {
        this.type = type;
    }
}
