package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Confirmation (positive button) of a dialog, posted on the event bus; the id tells which dialog it came from. */
public class DialogConfirmationEvent implements Serializable {

    public final int eventId;
    public final int code;
    public final int type;

    public DialogConfirmationEvent() {
        this(0);
    }

    public DialogConfirmationEvent(int eventId) {
        this.eventId = eventId;
        this.code = eventId;
        this.type = eventId;
    }
}
