/*
 * Event for creating a notification destination, built with the CREATE_DESTINATION type and a
 * fixed 1.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class CreateDestinationEvent extends BaseEvent {
    public CreateDestinationEvent() {
        super(NSEventEnum.CREATE_DESTINATION, 1);
    }
}
