// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

public class OnTorchStateEvent {

    public int currentTorchState;

    public OnTorchStateEvent(int currentTorchState) {
        this.currentTorchState = currentTorchState;
    }
}
