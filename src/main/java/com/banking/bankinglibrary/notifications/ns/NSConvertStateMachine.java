/*
 * Sends a tracking-conversion request for an alert id and device token, then blocks until a
 * callback answers; on success it queues a fresh NSUpdateStateMachine on the coordinator's
 * executor, and on failure it only publishes a CONVERT error.
 */
package com.banking.bankinglibrary.notifications.ns;

import app.notifications.base.NSEvent;
import app.notifications.requests.ConvertGcmTrackingRequest;

import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

/**
 * Moves the tracking of an alert id stored by an older app version over to the current push
 * token, then registers the destination as NSUpdateStateMachine does.
 */
public final class NSConvertStateMachine extends NSStateMachine {
    public final long syncEpoch;
    public final String alertId;
    public final String deviceToken;

    public NSConvertStateMachine(long syncEpoch, NSCoordinator coordinator, String alertId, String deviceToken) {
        super(coordinator);
        this.syncEpoch = syncEpoch;
        this.alertId = alertId;
        this.deviceToken = deviceToken;
    }

    @Override
    public void initState() {
        // Without a reachable coordinator the machine ends at once, since success needs it to
        // queue the follow-up update.
        state = coordinatorRef.get() != null ? 1 : 99;
    }

    @Override
    public void processState() {
        synchronized (this) {
            if (state == 1) {
                long id;
                try {
                    // A null or non-numeric alert id, which Long.parseLong rejects, becomes 0:
                    // "12345" sends 12345, "abc" sends 0.
                    id = Long.parseLong(alertId);
                } catch (NumberFormatException e) {
                    id = 0L;
                }
                // Set before the request so that a callback running during handleEvent on this
                // thread sets 99 and is not overwritten.
                state = 2;
                handleEvent(new ConvertGcmTrackingRequest(deviceToken, id, this));
            }
            while (state == 2) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    state = 99;
                }
            }
        }
    }

    @Override
    public NSCoordinator.NSEnum getNsEnum() {
        return NSCoordinator.NSEnum.CONVERT;
    }

    @Override
    public synchronized void onEvent(NSEvent event) {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            // Drops any UPDATE entry from activeMachines before queueing the new update, which is
            // built with "ID_NOT_SET" in place of a destination id.
            coordinator.activeMachines.remove(NSCoordinator.NSEnum.UPDATE);
            coordinator.executor.execute(new NSUpdateStateMachine(syncEpoch, coordinator, deviceToken, "ID_NOT_SET"));
        }
        state = 99;
        notifyAll();
    }

    @Override
    public synchronized void onErrorEvent(NSErrorEvent event) {
        publishErrorEvent(NSCoordinator.NSEnum.CONVERT, event);
        state = 99;
        notifyAll();
    }
}
