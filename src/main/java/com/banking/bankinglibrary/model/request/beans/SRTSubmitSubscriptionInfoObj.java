/*
 * Wraps one subscription as the nested element of subscriptionRequest, sent under request type
 * 1068.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Creates or changes a scheduled recurring transfer (request 1068). */
@Root(name = "subscriptionRequest", strict = false)
public class SRTSubmitSubscriptionInfoObj extends BaseInfoObj {
    /**
     * Null until setSubscription runs, and while null the element is left out of the XML.
     */
    @Element(required = false) private Subscription subscription;

    public SRTSubmitSubscriptionInfoObj() {
        setRequestType(1068);
    }

    public Subscription getSubscription() { return subscription; }
    public void setSubscription(Subscription subscription) { this.subscription = subscription; }
}
