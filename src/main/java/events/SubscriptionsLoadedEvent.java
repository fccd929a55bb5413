/*
 * Success event holding the loaded subscriptions collection, tagged GET_SUBSCRIPTIONS.
 */
package events;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Event for successfully loaded subscriptions
 */
public final class SubscriptionsLoadedEvent extends MAISEvent {
    public final Subscriptions subscriptions;

    public SubscriptionsLoadedEvent(Subscriptions subscriptions) {
        super(MAISEventEnum.GET_SUBSCRIPTIONS);
        this.subscriptions = subscriptions;
    }

    /**
     * The explicit toString() call throws NullPointerException if subscriptions is null.
     */
    @Override
    public String toString() {
        return "GetMAISSubscriptionsSuccessEvent{" +
                "mSubscriptions=" + subscriptions.toString() +
                '}';
    }
}
