/*
 * Wraps the list of subscription elements, which sit inline under the root element. It counts, for
 * one recipient, the subscriptions of a type that have not yet ended.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The customer's subscriptions: scheduled transfers and alert subscriptions. */
@Root(name = "subscriptions", strict = false)
public class Subscriptions extends BaseDataContainer {
    @ElementList(entry = "subscription", inline = true, required = false)
    private List<Subscription> subscriptions = new ArrayList<>();

    public List<Subscription> getSubscriptions() {
        // When the field is null, each call returns a new empty list that is not kept, so adding
        // to it does not change this object.
        return subscriptions == null ? new ArrayList<>() : subscriptions;
    }

    /** How many unexpired subscriptions of this event type transfer to the recipient. */
    public int getUnexpiredSubscriptionCountForRecipientTransfer(String eventTypeName, String recipientId) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        int count = 0;
        for (Subscription subscription : getSubscriptions()) {
            // A null event type name lets every type through.
            if (eventTypeName != null && !eventTypeName.equals(subscription.getEventTypeName())) {
                continue;
            }
            String end = subscription.getEndDate();
            // Comparing strings works because yyyy-MM-dd is zero-padded with the largest unit
            // first. An end date equal to today still counts, and a null or empty end date never
            // expires.
            if (end != null && !end.isEmpty() && end.compareTo(today) < 0) {
                continue;
            }
            for (Entry condition : subscription.getConditions()) {
                // Any condition whose value equals the recipient id counts, whatever its key, and
                // break counts each subscription at most once.
                if (recipientId != null && recipientId.equals(condition.getValue())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
