package requestcontext;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import java.util.Map;

import requests.ResponseListener;

/** The context of an unsubscribe: which subscription, and of which event type. */
public class UnsubscribeContext extends RequestContext {
    public final String subscriptionId;
    public final EventTypeEnum eventType;

    public UnsubscribeContext(Map<String, String> headers, ResponseListener listener, String subscriptionId, EventTypeEnum eventType) {
        super(headers, listener);
        this.subscriptionId = subscriptionId;
        this.eventType = eventType;
    }
}
