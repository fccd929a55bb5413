/*
 * Each public request method builds a path from the institution id and, for subscriber calls, the
 * session's customer id. send then creates the processor on first use, adds the base headers and
 * hands it a typed request whose listener is this coordinator. onSuccess updates the cached
 * subscription map under the object lock. Both onSuccess and onError then repost the event to
 * every registered listener through a main-looper Handler. shutdown drops the instance and its
 * listeners, so the next getInstance starts with an empty cache.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.os.Handler;
import android.os.Looper;

import app.network2.BankingClientProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import events.MAISErrorEvent;
import events.MAISEvent;
import events.SubscribeSuccessEvent;
import events.SubscriptionLoadedEvent;
import events.SubscriptionsLoadedEvent;
import events.UnsubscribeEvent;
import events.UpdateSubscriptionEvent;

import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.core.Persister;

import requestcontext.RequestContext;
import requestcontext.UnsubscribeContext;
import requests.GetEventTypesRequest;
import requests.GetMessagesRequest;
import requests.GetSubscriptionRequest;
import requests.GetSubscriptionsRequest;
import requests.MAISRequest;
import requests.ResponseListener;
import requests.SubscribeRequest;
import requests.UnsubscribeRequest;
import requests.UpdateSubscriptionRequest;

import session.SessionManager;

/**
 * Client of the MAIS alert service: loads event types, messages and the customer's alert
 * subscriptions, changes subscriptions, keeps the loaded ones and passes every result on to its
 * listeners on the main thread.
 */
public final class MAISCoordinator implements ResponseListener {
    /**
     * Created by the first getInstance and cleared by shutdown; both are synchronized on the
     * class.
     */
    private static MAISCoordinator instance;

    /**
     * Copy-on-write, so listeners can be added or removed while a posted loop runs; each loop
     * walks the snapshot taken when it started.
     */
    public final CopyOnWriteArrayList<ResponseListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by subscription id. Re-putting an existing id keeps its place, and new ids go to the
     * end.
     */
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    /**
     * Set only by a full subscriptions load and reset only when shutdown discards the instance.
     */
    private boolean subscriptionsLoaded;
    /**
     * Null until the first send, then created once and reused.
     */
    private MAISProcessor processor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MAISCoordinator getInstance() {
        if (instance == null) {
            instance = new MAISCoordinator();
        }
        return instance;
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addListener(ResponseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean hasLoadedSubscriptions() {
        return subscriptionsLoaded;
    }

    public synchronized Subscription getSubscriptionById(String subscriptionId) {
        return subscriptionId == null ? null : subscriptions.get(subscriptionId);
    }

    public synchronized String[] getSubscriptionIds() {
        return subscriptions.keySet().toArray(new String[0]);
    }

    public void loadEventTypes() {
        String endpoint = "/mais/v1/fis/" + getFiId() + "/eventTypes";
        // The second argument is the method code passed to ApiHeaders.buildBaseHeaders, separate
        // from the Volley method; this class passes 2 for GET, 1 for POST, 4 for PUT and 3 for
        // DELETE.
        send(Request.Method.GET, 2, endpoint, null, new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new GetEventTypesRequest(context, processorRef());
            }
        });
    }

    public void loadMessages() {
        send(Request.Method.GET, 2, subscriberPath() + "/messages", null, new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new GetMessagesRequest(context, processorRef());
            }
        });
    }

    public void loadSubscriptions() {
        send(Request.Method.GET, 2, subscriberPath() + "/subscriptions", null, new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new GetSubscriptionsRequest(context, processorRef());
            }
        });
    }

    public void loadSubscription(String subscriptionId) {
        send(Request.Method.GET, 2, subscriberPath() + "/subscriptions/" + subscriptionId, null, new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new GetSubscriptionRequest(context, processorRef());
            }
        });
    }

    public void subscribe(Subscription subscription) {
        // When write fails it returns null, and the POST is still sent, with no body.
        send(Request.Method.POST, 1, subscriberPath() + "/subscriptions", write(subscription), new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new SubscribeRequest(context, processorRef());
            }
        });
    }

    public void updateSubscription(Subscription subscription) {
        send(Request.Method.PUT, 4, subscriberPath() + "/subscriptions/" + subscription.getId(), write(subscription), new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                return new UpdateSubscriptionRequest(context, processorRef());
            }
        });
    }

    public void unsubscribe(final Subscription subscription) {
        send(Request.Method.DELETE, 3, subscriberPath() + "/subscriptions/" + subscription.getId(), null, new Sender() {
            @Override
            public MAISRequest create(RequestContext context) {
                // Unlike the other requests, this one gets a context that also carries the
                // subscription's id and event type, next to the headers and listener.
                UnsubscribeContext unsubscribeContext = new UnsubscribeContext(context.headers, context.listener, subscription.getId(), subscription.getEventType());
                return new UnsubscribeRequest(unsubscribeContext, processorRef());
            }
        });
    }

    @Override
    public void onSuccess(final MAISEvent event) {
        // Cache changes take the object lock, the same one the getters use, so a reader never sees
        // a half-rebuilt map; listener calls run later, outside the lock.
        synchronized (this) {
            if (event instanceof SubscriptionsLoadedEvent) {
                // A full load replaces the map: a cache of {a, b} followed by a load returning [b,
                // c] leaves {b, c}.
                subscriptions.clear();
                for (Subscription subscription : ((SubscriptionsLoadedEvent) event).subscriptions.getSubscriptions()) {
                    subscriptions.put(subscription.getId(), subscription);
                }
                subscriptionsLoaded = true;
            } else if (event instanceof SubscribeSuccessEvent) {
                // Single-subscription results are inserted or replaced by id.
                keep(((SubscribeSuccessEvent) event).subscription);
            } else if (event instanceof SubscriptionLoadedEvent) {
                keep(((SubscriptionLoadedEvent) event).subscription);
            } else if (event instanceof UpdateSubscriptionEvent) {
                keep(((UpdateSubscriptionEvent) event).subscription);
            } else if (event instanceof UnsubscribeEvent) {
                // Removing an id that is not cached changes nothing.
                subscriptions.remove(((UnsubscribeEvent) event).subscriptionId);
            }
        }
        // Because this is posted after the cache update, listeners see the new cache, and they run
        // on the main thread whatever thread delivered the response.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ResponseListener listener : listeners) {
                    listener.onSuccess(event);
                }
            }
        });
    }

    @Override
    public void onError(final MAISErrorEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ResponseListener listener : listeners) {
                    listener.onError(event);
                }
            }
        });
    }

    /**
     * Skips results with no subscription or no id, so no null key enters the map.
     */
    private void keep(Subscription subscription) {
        if (subscription != null && subscription.getId() != null) {
            subscriptions.put(subscription.getId(), subscription);
        }
    }

    private interface Sender {
        MAISRequest create(RequestContext context);
    }

    /**
     * Each request gets its own weak reference to the shared processor, so a request does not keep
     * the processor alive.
     */
    private WeakReference<MAISProcessor> processorRef() {
        return new WeakReference<>(processor);
    }

    /**
     * Synchronized so that two first calls cannot create two processors. If no queue is available,
     * or building the headers or the request throws, onError reports it and nothing is sent.
     */
    private synchronized void send(int method, int headerMethod, String endpoint, String body, Sender sender) {
        if (processor == null) {
            RequestQueue queue = BankingClientProvider.getClient(Utils.appContext);
            if (queue == null) {
                onError(new MAISErrorEvent(null));
                return;
            }
            processor = new MAISProcessor(queue);
        }
        MAISRequest request;
        Map<String, String> headers;
        try {
            // The same headers map goes into the request context and to processor.execute.
            headers = ApiHeaders.buildBaseHeaders(headerMethod, endpoint);
            request = sender.create(new RequestContext(headers, this));
        } catch (Exception e) {
            onError(new MAISErrorEvent(null, e));
            return;
        }
        processor.execute(method, ApiHeaders.buildUrl(endpoint), headers, body, request);
    }

    /**
     * Serializes the subscription to XML with Simple XML; any failure is logged and yields null.
     */
    private static String write(Subscription subscription) {
        try {
            StringWriter writer = new StringWriter();
            new Persister().write(subscription, writer);
            return writer.toString();
        } catch (Exception e) {
            Utils.logError();
            return null;
        }
    }

    /**
     * Every path starts from this institution id, read from a string resource and normalized.
     */
    private static String getFiId() {
        return Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
    }

    private static String subscriberPath() {
        SessionManager sessionManager = SessionManager.getInstance();
        String subscriberId = sessionManager != null ? sessionManager.customerId : null;
        return "/mais/v1/fis/" + getFiId() + "/subscribers/" + subscriberId;
    }
}
