/*
 * Event for removing tracking, built with the REMOVE_TRACKING type and a fixed 1.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class RemoveTrackingEvent extends BaseEvent {
    public RemoveTrackingEvent() {
        super(NSEventEnum.REMOVE_TRACKING, 1);
    }
}
