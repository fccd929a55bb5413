/*
 * Built through NSRequest's two-argument constructor, carrying only its type and listener, without
 * the URL, method and headers that destination requests pass.
 */
package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/** Clears the locally stored push tracking. */
public final class RemoveTrackingRequest extends NSRequest {
    public RemoveTrackingRequest(NSEventListener listener) {
        super(NSEventEnum.REMOVE_TRACKING, listener);
    }
}
