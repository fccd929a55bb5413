// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

public class OnAutoFocusedOnceEvent {

    public boolean isFocused;

    public OnAutoFocusedOnceEvent(boolean isFocused) {
        this.isFocused = isFocused;
    }
}
