/*
 * Success event holding the loaded message event types, always tagged GET_EVENT_TYPES.
 */
package events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;

/**
 * Event for successfully loaded event types
 */
public final class MAISEventTypesSuccessEvent extends MAISEvent {
    public final MessageEventTypes eventTypes;

    public MAISEventTypesSuccessEvent(MessageEventTypes eventTypes) {
        super(MAISEventEnum.GET_EVENT_TYPES);
        this.eventTypes = eventTypes;
    }

    /**
     * Does not call super.toString, so the inherited type is not printed.
     */
    @Override
    public String toString() {
        return "GetMAISEventTypesSuccessEvent{" +
                "mEventTypes=" + eventTypes +
                '}';
    }
}
