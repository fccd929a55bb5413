package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** Moves the tracking of an old alert id over to the current push token. */
public final class ConvertGcmTrackingRequest extends NSRequest {
    public final String deviceToken;
    public final long alertId;

    public ConvertGcmTrackingRequest(String deviceToken, long alertId, NSEventListener listener) {
        super(NSEventEnum.CONVERT_GCM_TRACKING, listener);
        this.deviceToken = deviceToken;
        this.alertId = alertId;
    }
}
