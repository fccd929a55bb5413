/*
 * Callbacks of the push settings screen. They cover changes to single alert links, the condition
 * editor's open, save and close steps, results of loading, creating, updating and deleting
 * subscriptions, and failures of the push service.
 */
package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/** The push settings screen: told of alert subscription changes and of condition editor steps. */
public interface SubscriptionEventListener {
    void onLinkRefresh(SubscriptionLink link);

    void queueLinkUpdate(SubscriptionLink link);

    void onConditionSaved(SubscriptionLink link);

    void onConditionEditorOpened(SubscriptionLink link);

    void onConditionEditorClosed();

    /**
     * The disabled push is identified by account id and event type, not by a link.
     */
    void onPushDisabled(String accountId, EventTypeEnum eventType);

    void onServiceFailure();

    void onNoAccountPush();

    void onSubscriptionsLoaded();

    void onSubscriptionsChanged();

    void onSubscriptionCreated(SubscriptionLink link);

    void onSubscriptionUpdated(SubscriptionLink link);

    /**
     * A deleted subscription is identified only by its id.
     */
    void onSubscriptionDeleted(String subscriptionId);
}
