/*
 * Wraps the list of scheduled transfers; the getter never returns null.
 */
package com.banking.core.models.response;

import java.util.ArrayList;
import java.util.List;

/** The customer's scheduled transfers. */
public class SubscriptionsModel {
    private List<SubscriptionModel> subscriptions;

    /**
     * A missing list yields a new empty list on every call, so items added to it are not kept.
     */
    public List<SubscriptionModel> getSubscriptions() {
        return subscriptions == null ? new ArrayList<>() : subscriptions;
    }
}
