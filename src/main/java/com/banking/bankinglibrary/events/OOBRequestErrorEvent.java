package com.banking.bankinglibrary.events;

/** Posted when an out-of-band request reached the service but the service answered with an error. */
public class OOBRequestErrorEvent implements java.io.Serializable {

    public final int requestId;

    private final boolean success;

    public OOBRequestErrorEvent(int requestId) {
        this(requestId, false);
    }

    public OOBRequestErrorEvent(int requestId, boolean success) {
        this.requestId = requestId;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
