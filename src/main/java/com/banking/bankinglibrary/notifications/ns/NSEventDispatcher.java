/*
 * Tracks one request that a state machine is handling, a weak link back to that machine, and the
 * async tasks started for it so that they can be cancelled. sendRequest has two routes. When
 * Utils.networkOverride is set, the httpsim Parser answers the request on a background
 * HttpRequestTask; otherwise it is sent as a RawNetworkRequest. Both routes end in the given
 * listener's onResponse or onFailure. NSEventResultTask handles the event types that need no
 * network call, and also reports a request that could not be built. It does this by calling the
 * request's listener, cast to NSEventListener, with onEvent or onErrorEvent.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import app.banking.datepicker.NSRequest;
import app.common.LaunchTimer;
import app.network.HttpRequest;
import app.network.RawNetworkRequest;
import app.network.ResponseListener;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import app.network2.BankingClientProvider;
import app.notifications.callbacks.NSEventListener;
import app.notifications.callbacks.NSResponseListener;
import app.notifications.events.DestinationEvent;
import app.notifications.events.RemoveTrackingEvent;
import app.notifications.events.SyncTrackingEvent;
import app.notifications.requests.ConvertGcmTrackingRequest;
import app.notifications.requests.FindDestinationRequest;
import app.notifications.requests.FindGcmDestinationRequest;
import app.notifications.requests.RemoveTrackingRequest;
import app.notifications.requests.SyncTrackingRequest;
import app.push2.PushHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * The NSEventDispatcher holds the event being handled by a state machine together with the
 * async tasks started for it, and sends the event's network request.
 */
public final class NSEventDispatcher {

    /**
     * The request this dispatcher was made for; NSStateMachine.handleEvent switches on its type to
     * choose the route.
     */
    public NSRequest event;

    /**
     * Set by handleEvent after it starts a local-result or error task; cancelPendingTasks cancels
     * and clears it.
     */
    public NSEventResultTask pendingTask;
    /**
     * Set only on the networkOverride route of sendRequest; cancelPendingTasks cancels and clears
     * it.
     */
    public HttpRequestTask httpTask;
    /**
     * handleEvent passes this reference to the response callbacks, so they reach the state machine
     * only through a WeakReference.
     */
    public final WeakReference<NSStateMachine> owner;

    /**
     * Both task slots start empty and are filled only once a task has been started.
     */
    public NSEventDispatcher(NSRequest event, NSStateMachine stateMachine) {
        this.event = event;
        owner = new WeakReference<>(stateMachine);
        pendingTask = null;
        httpTask = null;
    }

    /**
     * Handle the calling of the async network code with the appropriate parsers and callbacks
     */
    public void sendRequest(String operation, HttpRequest networkRequest, Map<String, String> httpHeaders, String osStream, NSResponseListener callback) {

        // check if requests are answered by the httpsim parser instead of the network
        if (Utils.networkOverride) {
            // The task is kept in httpTask so that cancelPendingTasks can cancel it if the machine
            // moves on to another event.
            httpTask = new HttpRequestTask(networkRequest, httpHeaders, osStream, callback);
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
            // serial executor, so it does not queue behind other AsyncTasks.
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else { // default functionality
            // The client is obtained from the application context, so without a context there is
            // no way to send the request.
            Context context = Utils.appContext;
            if (context != null) {
                RawNetworkRequest networkRequest2 = new RawNetworkRequest(networkRequest, BankingClientProvider.getClient(context));
                networkRequest2.tag = operation;
                networkRequest2.headers = httpHeaders;
                // The body is XML; handleEvent serializes create and update bodies with Simple
                // XML.
                networkRequest2.contentType = "application/xml; charset=UTF-8";
                // The request is set up with no retries, a 30000 ms timeout and no caching.
                networkRequest2.maxRetries = 0;
                networkRequest2.timeoutMs = 30000;
                networkRequest2.shouldCache = false;
                // TextUtils.isEmpty is true for null and for "", so GET_DESTINATIONS and
                // DELETE_DESTINATION, which pass "", send no body.
                if (!TextUtils.isEmpty(osStream)) {
                    networkRequest2.body = osStream;
                }
                networkRequest2.send(callback);
            } else {
                // The failure is reported on the calling thread, before sendRequest returns, and
                // null is passed in place of an error.
                Utils.logError();
                callback.onFailure(null);
            }
        }

    }

    /**
     * Answers a request from the httpsim Parser instead of the network. The result is wrapped in a
     * Volley NetworkResponse so that the same listener can process either route.
     */
    public static final class HttpRequestTask extends AsyncTask<Void, Void, Void> {

        public final Map<String, String> headers;
        public final HttpRequest request;
        public final String body;
        public final ResponseListener<String> listener;

        public HttpRequestTask(HttpRequest request, Map<String, String> headers, String body, NSResponseListener responseResponseListener) {
            this.request = request;
            this.headers = headers;
            this.body = body;
            this.listener = responseResponseListener;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Removing the base URL leaves the path. For a URL made of the base URL followed
                // by a/b and the method GET, the request line becomes "GET /a/b HTTP/1.1".
                String uri = request.url.replace(Utils.getStringResource(R.string.base_url), "");
                String requestLine = request.method + " /" + uri + " HTTP/1.1";
                Response apiResponse = Parser.getInstance().getResponse(requestLine, headers, body);
                // An empty simulated body leaves the response data null rather than an empty
                // array.
                byte[] bytes = null;
                if (!TextUtils.isEmpty(apiResponse.getBody())) {
                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8.
                    bytes = apiResponse.getBody().getBytes();
                }
                Map<String, String> responseHeaders = apiResponse.getHeaders();
                ArrayList<Header> headerPairs = new ArrayList<>(responseHeaders.size());
                for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Header header = new Header(key, value);
                    headerPairs.add(header);
                }
                // The response is marked as not-modified false, with the current time in
                // milliseconds as its network time.
                NetworkResponse response = new NetworkResponse(apiResponse.getStatusCode(), bytes, false, System.currentTimeMillis(), headerPairs);
                // The listener runs on the pool thread, not on the main thread.
                listener.onResponse(response);
            } catch (Exception e) {
                Utils.logDebug();
                listener.onFailure(null);
            }
            return null;
        }

    }

    /**
     * Reports to the event's listener the result of an event that is resolved locally, or the
     * failure of an event whose request could not be built.
     */
    public static final class NSEventResultTask extends AsyncTask<NSEventEnum, Void, Void> {

        /**
         * The request whose listener receives the result; each branch below casts it to the
         * matching request class.
         */
        public final NSRequest event;
        /**
         * Set by handleEvent before the task starts, only when building a create, update or delete
         * request threw; it becomes the cause of the reported NSParserException.
         */
        public Exception failure;

        public NSEventResultTask(NSRequest event) {
            this.event = event;
        }

        @Override
        public Void doInBackground(NSEventEnum... errorEnums) {
            // Only the first argument is read; handleEvent always passes exactly one.
            final NSEventEnum errorEnum = errorEnums[0];
            final NSEventEnum syncTracking = NSEventEnum.SYNC_TRACKING;
            final NSEventEnum findDestination = NSEventEnum.FIND_DESTINATION;
            final NSEventEnum removeTracking = NSEventEnum.REMOVE_TRACKING;
            // Types without a case here, such as GET_DESTINATIONS, end the task without calling
            // any listener.
            switch (errorEnum) {
                case CREATE_DESTINATION:
                case UPDATE_DESTINATION: {
                    // This branch runs only from handleEvent's catch block and reports a parse
                    // error that carries the stored exception.
                    NSEventListener listener = (NSEventListener) event.listener;
                    listener.onErrorEvent(new NSParseErrorEvent(errorEnum, new NSParserException(errorEnum, failure)));
                    break;
                }
                case DELETE_DESTINATION: {
                    NSEventListener listener = (NSEventListener) event.listener;
                    listener.onErrorEvent(new NSParseErrorEvent(errorEnum, new NSParserException(errorEnum, failure)));
                    break;
                }
                case FIND_DESTINATION: {
                    // NSCoordinator looks the destination up by id and device token. A
                    // NSProcessException becomes an NSErrorEvent without its cause. A null
                    // destination is passed on as it is, and NSUpdateStateMachine treats a null as
                    // a signal to create one.
                    final FindDestinationRequest request = (FindDestinationRequest) event;
                    try {
                        Destination destination = NSCoordinator.getInstance().findDestination(request.destinationId, request.deviceToken);
                        ((NSEventListener) request.listener).onEvent(new DestinationEvent(findDestination, destination));
                    } catch (NSProcessException e) {
                        ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(findDestination));
                    }
                    break;
                }
                case FIND_GCM_DESTINATION: {
                    // Like FIND_DESTINATION, but the lookup is by device token only.
                    final FindGcmDestinationRequest request = (FindGcmDestinationRequest) event;
                    try {
                        Destination destination = NSCoordinator.getInstance().findGcmDestination(request.deviceToken);
                        ((NSEventListener) request.listener).onEvent(new DestinationEvent(NSEventEnum.FIND_GCM_DESTINATION, destination));
                    } catch (NSProcessException e) {
                        ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(NSEventEnum.FIND_GCM_DESTINATION));
                    }
                    break;
                }

                case SYNC_TRACKING: {
                    final SyncTrackingRequest request = (SyncTrackingRequest) event;
                    String deviceToken = request.deviceToken;
                    long alertId = request.alertId;
                    boolean received = request.enabled;
                    // PushHelper.saveFcmState returns whether the state was saved: true gives an
                    // empty SyncTrackingEvent, false gives an error event.
                    if (PushHelper.saveFcmState(deviceToken, received, alertId)) {
                        ((NSEventListener) request.listener).onEvent(new SyncTrackingEvent()); // no data
                    } else {
                        ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(syncTracking));
                    }
                    break;
                }
                case CONVERT_GCM_TRACKING: {
                    final ConvertGcmTrackingRequest request = (ConvertGcmTrackingRequest) event;
                    String deviceToken = request.deviceToken;
                    long alertId = request.alertId;
                    LaunchTimer prefs = PushHelper.getPushPrefs();
                    // When push preferences exist, the stored KEY_USER_ALERT_ID entry is removed
                    // before the new state is saved.
                    if (prefs != null) {
                        prefs.remove("KEY_USER_ALERT_ID");
                        Utils.logError();
                    }
                    // The saved received flag is always false here, whereas SYNC_TRACKING takes it
                    // from request.enabled.
                    boolean received = false;
                    if (PushHelper.saveFcmState(deviceToken, received, alertId)) {
                        ((NSEventListener) request.listener).onEvent(new SyncTrackingEvent()); // no data
                    } else {
                        ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(syncTracking));
                    }
                    break;
                }
                case REMOVE_TRACKING: {
                    final RemoveTrackingRequest request = (RemoveTrackingRequest) event;
                    // The listener gets a RemoveTrackingEvent only if clearing the push
                    // preferences reports success.
                    if (PushHelper.clearPushPrefs()) {
                        ((NSEventListener) request.listener).onEvent(new RemoveTrackingEvent()); // no data
                    } else {
                        ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(removeTracking));
                    }
                    break;
                }
            }
            // the result is not used
            return null;
        }

    }

}
