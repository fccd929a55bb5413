/*
 * Event subscriber whose callback throws a NullPointerException on every event.
 */
package app.listeners;

import events.Event;
import events.EventSubscriber;

public final class SsoEventReceiver implements EventSubscriber {
    @Override
    public void onEventReceived(Event event) {
        throw null;
    }
}
