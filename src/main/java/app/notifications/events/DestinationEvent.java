/*
 * Event that carries a notification destination with a type the caller chooses, so one class
 * serves several kinds of destination event.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class DestinationEvent extends BaseEvent {
    public final Destination destination;

    public DestinationEvent(NSEventEnum destinationEventType, Destination destination) {
        super(destinationEventType, 1);
        this.destination = destination;
    }
}
