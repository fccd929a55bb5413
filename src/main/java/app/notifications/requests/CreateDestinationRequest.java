/*
 * Describes a create-destination POST. URL, headers, listener and type go to NSRequest, while the
 * institution id, customer id, device token and platform are kept as fields.
 */
package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/** Registers this device as a new push destination (POST). */
public final class CreateDestinationRequest extends NSRequest {
    public final String fiId;
    public final String customerId;
    public final String deviceToken;
    public final String platform;
    public final long alertId;

    public CreateDestinationRequest(String url, Map<String, String> headers, NSEventListener listener, String fiId, String customerId, String deviceToken, String platform) {
        super(NSEventEnum.CREATE_DESTINATION, listener, url, HttpMethod.POST, headers);
        this.fiId = fiId;
        this.customerId = customerId;
        this.deviceToken = deviceToken;
        this.platform = platform;
        // A new destination always starts with alert id 0, since no constructor argument sets it.
        this.alertId = 0L;
    }
}
