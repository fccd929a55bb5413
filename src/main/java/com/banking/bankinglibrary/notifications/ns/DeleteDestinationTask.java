/*
 * Removes a push destination by sending a delete request for it and blocking the calling thread
 * until a callback reports the result; on success it drops the destination from the coordinator's
 * local list and clears the push preferences. Progress lives in state: 1 means the request is
 * still to be sent, 2 means waiting for the answer, and 99 is the value every end path here sets.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import app.notifications.base.NSEvent;
import app.notifications.requests.DeleteDestinationRequest;
import app.push2.PushHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

/** Deletes this device's push destination on the server, then drops it locally. */
public final class DeleteDestinationTask extends NSStateMachine {
    public final String destinationId;

    public DeleteDestinationTask(String destinationId, NSCoordinator coordinator) {
        super(coordinator);
        this.destinationId = destinationId;
    }

    @Override
    public void initState() {
        // An empty or null id goes straight to 99, so no request is sent.
        state = TextUtils.isEmpty(destinationId) ? 99 : 1;
    }

    @Override
    public void processState() {
        synchronized (this) {
            if (state == 1) {
                try {
                    String endpoint = Utils.getFormattedString(R.string.get_notification_destinations, getFiId(), getCustomerId()) + "/" + destinationId;
                    HashMap<String, String> headers = ApiHeaders.buildBaseHeaders(3, endpoint);
                    // State moves to 2 before handleEvent: if the callback runs during that call
                    // on this same thread, the reentrant monitor lets it set 99 first, and the
                    // wait loop is then skipped instead of waiting forever.
                    state = 2;
                    handleEvent(new DeleteDestinationRequest(ApiHeaders.buildUrl(endpoint), headers, this, destinationId));
                } catch (Exception e) {
                    notifyError(NSCoordinator.NSEnum.DELETE, NSEventEnum.DELETE_DESTINATION, e);
                    state = 99;
                    return;
                }
            }
            // wait() releases this monitor so onEvent or onErrorEvent can enter, set 99 and call
            // notifyAll; an interrupt also ends the wait.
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
        return NSCoordinator.NSEnum.DELETE;
    }

    @Override
    public synchronized void onEvent(NSEvent event) {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            coordinator.destinationStore.removeDestination(destinationId);
        }
        PushHelper.clearPushPrefs();
        state = 99;
        notifyAll();
    }

    @Override
    public synchronized void onErrorEvent(NSErrorEvent event) {
        publishErrorEvent(NSCoordinator.NSEnum.DELETE, event);
        state = 99;
        notifyAll();
    }
}
