/*
 * Event for syncing tracking, built with the SYNC_TRACKING type and a fixed 1.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class SyncTrackingEvent extends BaseEvent {
    public SyncTrackingEvent() {
        super(NSEventEnum.SYNC_TRACKING, 1);
    }
}
