/*
 * Event that reports a deleted notification destination; it keeps the destination id and prints it
 * with the DELETE_DESTINATION type.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * Delete destination success event carrying the destination id.
 */
public final class DeleteDestinationSuccessEvent extends BaseEvent {
    public String destinationId;

    public DeleteDestinationSuccessEvent(String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, 1);
        this.destinationId = destinationId;
    }

    @Override
    public final String toString() {
        // type is inherited from BaseEvent and is cast to NSEventEnum for printing.
        return "NSDeleteDestinationSuccessEvent{mDestinationId='" + destinationId + '\'' + ", mType="
                + (NSEventEnum) type + '}';
    }
}
