/*
 * Event that delivers the fetched list of notification destinations under the GET_DESTINATIONS
 * type; toString prints the list and the type.
 */
package app.notifications.events;

import app.events.BaseEvent;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

public final class GetDestinationsSuccessEvent extends BaseEvent {
    public final DestinationList destinations;

    public GetDestinationsSuccessEvent(DestinationList destinations) {
        super(NSEventEnum.GET_DESTINATIONS, 1);
        this.destinations = destinations;
    }

    @Override
    public final String toString() {
        // The list part relies on DestinationList's own toString.
        return "NSGetDestinationsSuccessEvent{mDestinations=" + destinations + ", mType="
                + (NSEventEnum) type + '}';
    }
}
