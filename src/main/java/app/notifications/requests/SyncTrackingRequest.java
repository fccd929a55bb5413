package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** Stores the push token, alert id and enabled state of this device locally. */
public final class SyncTrackingRequest extends NSRequest {
    public final String deviceToken;
    public final long alertId;
    public final boolean enabled;

    public SyncTrackingRequest(String deviceToken, long alertId, boolean enabled, NSEventListener listener) {
        super(NSEventEnum.SYNC_TRACKING, listener);
        this.deviceToken = deviceToken;
        this.alertId = alertId;
        this.enabled = enabled;
    }
}
