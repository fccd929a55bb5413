/*
 * Event for updating a destination, built with the UPDATE_DESTINATION type and a fixed 1.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class UpdateDestinationEvent extends BaseEvent {
    public UpdateDestinationEvent() {
        super(NSEventEnum.UPDATE_DESTINATION, 1);
    }
}
