/*
 * Carries only the id of the subscription being removed, tagged UNSUBSCRIBE.
 */
package events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Event for an unsubscribe
 */
public final class UnsubscribeEvent extends MAISEvent {
    public final String subscriptionId;

    public UnsubscribeEvent(String subscriptionId) {
        super(MAISEventEnum.UNSUBSCRIBE);
        this.subscriptionId = subscriptionId;
    }
}
