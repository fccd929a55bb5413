/*
 * Removes destinations from the coordinator's loaded list while holding the coordinator's monitor,
 * the same lock its synchronized lookups use; nothing happens while no list is loaded.
 */
package com.banking.bankinglibrary.notifications.ns;

/** The coordinator's local copy of the customer's push destinations. */
public final class DestinationStore {
    private final NSCoordinator coordinator;

    public DestinationStore(NSCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    public void removeDestination(String destinationId) {
        synchronized (coordinator) {
            if (coordinator.destinationList != null) {
                coordinator.destinationList.removeDestination(destinationId);
            }
        }
    }
}
