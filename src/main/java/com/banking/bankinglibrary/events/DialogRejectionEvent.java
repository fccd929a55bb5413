package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Rejection (negative button) of a dialog, posted on the event bus; the id tells which dialog it came from. */
public class DialogRejectionEvent implements Serializable {

    public final int eventId;
    public final int code;
    public final int type;

    public DialogRejectionEvent() {
        this(0);
    }

    public DialogRejectionEvent(int eventId) {
        this.eventId = eventId;
        this.code = eventId;
        this.type = eventId;
    }
}
