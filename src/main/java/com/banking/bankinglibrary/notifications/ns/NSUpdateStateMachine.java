/*
 * Makes sure this device has a notification destination with its current token and then saves push
 * tracking for it. The destination list is loaded unless the coordinator already holds one. The
 * machine then looks for the destination by the stored id and device token. If none is found, it
 * creates one, reloads the list and looks again; if the token differs, it updates the destination.
 * The last step saves tracking for the destination's id. Each processState step sends one request
 * and waits on this object's monitor. onEvent and onErrorEvent hold the same monitor, set the next
 * state and call notifyAll. Each error path records an error event under NSEnum.UPDATE and sets
 * state 99.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.notifications.base.NSEvent;
import app.notifications.events.DestinationEvent;
import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.requests.FindDestinationRequest;
import app.notifications.requests.SyncTrackingRequest;

import java.net.UnknownHostException;

/**
 * NSUpdateStateMachine updates this device's notification destination and then syncs the push
 * tracking with it.
 */
public final class NSUpdateStateMachine extends NSStateMachine {

    /**
     * Compared with the found destination's token, and written into it by configureDestination
     * when the two differ.
     */
    public final String deviceToken;
    /**
     * May be "ID_NOT_SET"; the first search in state 3 uses it as given.
     */
    public final String destinationId;

    /**
     * Passed unchanged to the SyncTrackingRequest of state 10.
     */
    public final long alertId;
    /**
     * Cleared again after a successful update; its value becomes the enabled flag of the sync
     * request.
     */
    public boolean enabled; // set when this state machine created the destination

    /**
     * Set from a FIND_DESTINATION result and used by states 9 and 10.
     */
    public Destination currentDestination;

    public NSUpdateStateMachine(long prevAlertId, NSCoordinator coordinator, String prevDeviceToken, String ownerDestinationId) {
        super(coordinator);
        this.deviceToken = prevDeviceToken;
        this.alertId = prevAlertId;
        this.destinationId = ownerDestinationId;
        this.currentDestination = null; // n/a
        this.enabled = false; // turn off
    }

    @Override
    public final void processState() {
        // The whole step, up to wait(), holds the monitor. The callbacks are synchronized on the
        // same object, so a result that arrives early blocks until wait() releases the lock and
        // its notifyAll is not lost.
        synchronized (this) {
            switch (state) {
                // Both states load the list; onEvent tells them apart by the current state,
                // sending 1 to 3 and 7 to 8.
                case 1:
                case 7:
                    // 1: first load of the destination list, 7: reload after creating a destination
                    try {
                        // getCustomerId throws NSProcessException when no customer id is
                        // available, and that ends the machine here.
                        handleEvent(createGetDestinationsEvent(getFiId(), getCustomerId()));
                    } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                        Utils.logDebug();
                        notifyError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.GET_DESTINATIONS, e);
                        // Setting 99 here also skips the wait below, because no request is in
                        // flight.
                        state = 99;
                    }
                    break;
                case 3: {
                    // search by destinationId
                    handleEvent(new FindDestinationRequest(destinationId, deviceToken, this));
                    break;
                }
                case 4: {
                    try {
                        // Creates a destination that carries this device's token; success leads to
                        // state 7.
                        handleEvent(createDestinationEvent(getFiId(), getCustomerId(), deviceToken));
                    } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                        Utils.logDebug();
                        notifyError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.CREATE_DESTINATION, e);
                        state = 99;
                    }
                    break;
                }
                case 8:
                    // try again
                    handleEvent(new FindDestinationRequest("ID_NOT_SET", deviceToken, this));
                    break;
                case 9:
                    // UpdateDestinationMethod
                    try {
                        // currentDestination already carries the changes made by
                        // configureDestination in onEvent.
                        handleEvent(createUpdateDestinationEvent(getFiId(), getCustomerId(), currentDestination));
                    } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
                        Utils.logDebug();
                        notifyError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.UPDATE_DESTINATION, e);
                        state = 99;
                    }
                    break;
                case 10:
                    if (currentDestination != null) {
                        // The destination's id is the first argument of the sync request.
                        String kmlFcmToken = currentDestination.getDestinationId();
                        handleEvent(new SyncTrackingRequest(kmlFcmToken, alertId, enabled, this));
                    } else {
                        NSProcessException cause = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Destination is null.");
                        Utils.logDebug();
                        notifyError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.SYNC_TRACKING, cause);
                        state = 99;
                    }
                    break;
            }
            // Waits only while a request is in flight; the error paths above have already set 99.
            if ((99 != state) && (0 != state)) {
                try {
                    // Releases the monitor until onEvent or onErrorEvent calls notifyAll; run()
                    // then calls processState again with the new state.
                    wait();
                } catch (InterruptedException e) {
                    // On interrupt the machine ends and the thread's interrupt flag is kept.
                    Utils.logError();
                    Thread.currentThread().interrupt();
                    state = 99;
                }
            }
        }
    }

    /*
     * state machine base implementation
     */

    @Override
    public final void initState() {
        // With a destination list already cached, loading is skipped and the machine starts at the
        // search, state 3.
        NSCoordinator coordinator = this.coordinatorRef.get();
        if (coordinator != null) {
            if (!coordinator.hasDestinationList()) {
                state = 1;
            } else {
                state = 3;
            }
        } else {
            // Without a coordinator the machine ends at once, and run() then reports nothing.
            state = 99;
        }
    }

    @Override
    public final NSCoordinator.NSEnum getNsEnum() {
        return NSCoordinator.NSEnum.UPDATE;
    }

    @Override
    public final synchronized void onErrorEvent(NSErrorEvent event) {
        event.toString();
        Utils.logError();
        publishErrorEvent(NSCoordinator.NSEnum.UPDATE, event);
        state = 99;
        notifyAll();
    }

    @Override
    public final synchronized void onEvent(NSEvent event) {

        final NSEventEnum findDestinationEnum = NSEventEnum.FIND_DESTINATION;
        final NSCoordinator.NSEnum enumUpdate = NSCoordinator.NSEnum.UPDATE;

        event.toString();
        Utils.logError();

        DestinationEvent destinationEvent;
        GetDestinationsSuccessEvent getDestinationsEvent;
        switch ((NSEventEnum) event.type) {
            // The list is stored under the coordinator's lock and may be empty.
            case GET_DESTINATIONS:
                // build our list; may be empty list
                NSCoordinator coordinator = coordinatorRef.get();
                if (coordinator != null) {
                    getDestinationsEvent = (GetDestinationsSuccessEvent) event;
                    DestinationList destinations = getDestinationsEvent.destinations;
                    synchronized (coordinator) {
                        coordinator.destinationList = destinations;
                    }
                    // The first load goes to the search by stored id, 3. A reload after creation,
                    // from state 7, goes to the second search, 8.
                    if (1 == state) {
                        this.state = 3;
                    } else {
                        this.state = 8;
                    }
                } else {
                    // no parent, cannot do anything
                    state = 99;
                }
                break;
            case FIND_DESTINATION:
                destinationEvent = (DestinationEvent) event;
                Destination destination = destinationEvent.destination;
                // State 3 means this result comes from the first search, by stored id.
                if (3 == state) { // the first call
                    Utils.logError();
                    // With no destination found, the next step creates one.
                    if (null == destination) { // empty or illegal state, must create
                        Utils.logError();
                        state = 4;
                    } else {
                        String valid = destination.getDestinationId();
                        // All three branches, for an "ID_NOT_SET" id, another mismatched id or a
                        // matching id, act alike. A destination that already holds this device's
                        // token goes straight to sync, state 10. Otherwise the token is written
                        // into it and it is updated first, state 9. They differ only in logging.
                        if (!destinationId.equals(valid)) { // destination id mismatched
                            // no destination id has been stored yet
                            boolean hasNoEstablishedEndpoint = "ID_NOT_SET".equals(destinationId);
                            if (hasNoEstablishedEndpoint) {
                                if (deviceToken.equals(destination.getDeviceToken())) {
                                    // destination already has this device's token, ready to set tracking
                                    Utils.logError();
                                    currentDestination = destination;
                                    state = 10;
                                } else {
                                    // destination has another device token, update it to this device
                                    Utils.logError();
                                    try {
                                        configureDestination(destination, deviceToken);
                                        currentDestination = destination;
                                        state = 9;
                                    } catch (NSProcessException e) {
                                        Utils.logDebug();
                                        notifyError(NSCoordinator.NSEnum.UPDATE, findDestinationEnum, e);
                                        state = 99;
                                    }
                                }
                            } else {
                                if (deviceToken.equals(destination.getDeviceToken())) { // token match
                                    // destination already has this device's token, ready to set tracking
                                    currentDestination = destination;
                                    state = 10;
                                } else {
                                    // destination has another device token, update it to this device
                                    try {
                                        configureDestination(destination, deviceToken);
                                        currentDestination = destination;
                                        state = 9;
                                    } catch (NSProcessException e) {
                                        Utils.logDebug();
                                        notifyError(NSCoordinator.NSEnum.UPDATE, findDestinationEnum, e);
                                        state = 99;
                                    }
                                }
                            }
                        } else { // destination ids match
                            if (deviceToken.equals(destination.getDeviceToken())) { // token matches
                                // destination already has this device's token, ready to set tracking
                                Utils.logError();
                                currentDestination = destination;
                                state = 10;
                            } else {
                                // destination has another device token, update it to this device
                                Utils.logError();
                                try {
                                    configureDestination(destination, deviceToken);
                                    currentDestination = destination;
                                    state = 9;
                                } catch (NSProcessException e) {
                                    Utils.logDebug();
                                    notifyError(NSCoordinator.NSEnum.UPDATE, findDestinationEnum, e);
                                    state = 99;
                                }
                            }
                        }
                    }
                } else { // the second, nth call
                    // return the new created destination after we created.
                    if (destination != null) {
                        Utils.logError();
                        currentDestination = destination;
                        state = 10;
                    } else { // illegal state; it was just created ...
                        NSProcessException cause = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Could not find newly created destination in NS destination list.");
                        Utils.logDebug();
                        notifyError(enumUpdate, findDestinationEnum, cause);
                        state = 99;
                    }
                }
                break;
            case CREATE_DESTINATION:
                // destination created, reload the destination list
                enabled = true;
                state = 7;
                break;
            case UPDATE_DESTINATION:
                // The cached list entry with the same id is removed and the updated object added
                // in its place, so the list reflects the new token. Sync then runs with enabled
                // false.
                if (currentDestination != null) {
                    NSCoordinator coordinator1 = coordinatorRef.get();
                    if (coordinator1 != null) {
                        Destination refreshed = currentDestination;
                        DestinationList destinationList = coordinator1.destinationList;
                        if (destinationList != null) {
                            destinationList.removeDestination(refreshed.getDestinationId());
                            destinationList.addDestination(refreshed);
                        }
                    }
                    enabled = false;
                    state = 10;
                } else {
                    // Without a current destination the run ends here.
                    state = 99;
                }
                break;
            default:
                state = 99;
                break;
        }

        // Called for every event type, so processState always wakes after a result.
        notifyAll();
    }

    /**
     * configureDestination is called when a destination exists that we will be updating to reflect the latest device information.
     * @param destination the old destination that we will be updating
     * @param deviceToken the current device token
     */
    public final void configureDestination(Destination destination, String deviceToken) throws NSProcessException {
        // TextUtils.isEmpty covers both null and "", and either one fails the update.
        if (TextUtils.isEmpty(deviceToken)) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DEVICE_TOKEN, "Can not update a destination without a device token");
        } else {
            destination.setDeviceToken(deviceToken);
            String platform = destination.getPlatform();
            // A platform that matches the platform string only in letter case is left as it is.
            // Any other platform is replaced, and fiId and customerId are taken from NSCoordinator
            // as well.
            if (!platform.equalsIgnoreCase(Utils.getStringResource(R.string.ns_platform_string))) {
                destination.setPlatform(Utils.getStringResource(R.string.ns_platform_string));
                destination.setFiId(NSCoordinator.getFiId());
                destination.setCustomerId(NSCoordinator.getCustomerId());
            }
        }
    }

}
