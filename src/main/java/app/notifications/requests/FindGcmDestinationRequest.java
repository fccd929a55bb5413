package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** Looks a push destination up in the loaded list by device token. */
public final class FindGcmDestinationRequest extends NSRequest {
    public final String deviceToken;

    public FindGcmDestinationRequest(String deviceToken, NSEventListener listener) {
        super(NSEventEnum.FIND_GCM_DESTINATION, listener);
        this.deviceToken = deviceToken;
    }
}
