/*
 * Success event holding the subscription returned by a subscribe request, always tagged SUBSCRIBE.
 */
package events;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Event for a successful subscribe
 */
public final class SubscribeSuccessEvent extends MAISEvent {
    public final Subscription subscription;

    public SubscribeSuccessEvent(Subscription subscription) {
        super(MAISEventEnum.SUBSCRIBE);
        this.subscription = subscription;
    }

    /**
     * Calls subscription.toString() directly, so a null subscription throws NullPointerException
     * here.
     */
    @Override
    public String toString() {
        return "MAISSubscribeSuccessEvent{" +
                super.toString() + ", " +
                "mSubscription=" + subscription.toString() +
                '}';
    }
}
