/*
 * Success event holding one loaded subscription, tagged GET_SUBSCRIPTION.
 */
package events;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public final class SubscriptionLoadedEvent extends MAISEvent {
    public final Subscription subscription;

    public SubscriptionLoadedEvent(Subscription subscription) {
        super(MAISEventEnum.GET_SUBSCRIPTION);
        this.subscription = subscription;
    }

    /**
     * Concatenation prints a null subscription as "null"; the type is not included.
     */
    @Override
    public String toString() {
        return "GetMAISSubscriptionSuccessEvent{" +
                "mSubscription=" + subscription +
                '}';
    }
}
