/*
 * Wraps the destination elements of a destinations XML body as a mutable list of Destination,
 * changed in place by add and by remove by id.
 */
package com.banking.bankinglibrary.notifications.ns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The push destinations of a customer, as the notification service lists and takes them. */
@Root(name = "destinations", strict = false)
public class DestinationList {
    @ElementList(entry = "destination", inline = true, required = false)
    private List<Destination> destinations = new ArrayList<>();

    public List<Destination> getDestinations() {
        // If the field is null it is replaced with an empty list here, so this getter never
        // returns null and add and remove can use it directly.
        if (destinations == null) {
            destinations = new ArrayList<>();
        }
        return destinations;
    }

    public void addDestination(Destination destination) {
        getDestinations().add(destination);
    }

    public void removeDestination(String destinationId) {
        // Removes every entry with a matching id through the iterator, which avoids a
        // ConcurrentModificationException; a null id removes nothing.
        for (Iterator<Destination> iterator = getDestinations().iterator(); iterator.hasNext(); ) {
            Destination destination = iterator.next();
            if (destinationId != null && destinationId.equals(destination.getDestinationId())) {
                iterator.remove();
            }
        }
    }

    @Override
    public String toString() {
        return "DestinationList{destinations=" + destinations + '}';
    }
}
