/*
 * Carries the subscription whose update is reported, tagged UPDATE_SUBSCRIPTION; toString is
 * inherited.
 */
package events;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public final class UpdateSubscriptionEvent extends MAISEvent {
    public final Subscription subscription;

    public UpdateSubscriptionEvent(Subscription subscription) {
        super(MAISEventEnum.UPDATE_SUBSCRIPTION);
        this.subscription = subscription;
    }
}
