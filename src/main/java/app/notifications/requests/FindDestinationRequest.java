package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** Looks a destination up in the loaded list by id, or by device token. */
public final class FindDestinationRequest extends NSRequest {
    public final String destinationId;
    public final String deviceToken;

    public FindDestinationRequest(String destinationId, String deviceToken, NSEventListener listener) {
        super(NSEventEnum.FIND_DESTINATION, listener);
        this.destinationId = destinationId;
        this.deviceToken = deviceToken;
    }
}
