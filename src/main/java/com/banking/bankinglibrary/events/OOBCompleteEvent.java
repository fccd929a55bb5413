/*
 * Immutable result of out-of-band polling, where isSuccess tells whether polling ended
 * successfully.
 */
package com.banking.bankinglibrary.events;

/** Posted when out-of-band polling finishes. */
public class OOBCompleteEvent {

    private final boolean success;

    public OOBCompleteEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
