// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

public class ShutdownEvent {

    public final int reason;

    public final String extendedReason;

    public ShutdownEvent(int reason, String extendedReason) {
        this.reason = reason;
        this.extendedReason = extendedReason;
    }
}
