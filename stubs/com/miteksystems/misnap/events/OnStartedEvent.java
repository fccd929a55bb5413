// Stand-in for Mitek MiSnap (com.miteksystems.misnap.events): an event of the capture workflow on the event bus.
package com.miteksystems.misnap.events;

public class OnStartedEvent {
}
