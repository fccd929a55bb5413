/*
 * Base class for notification-service state machines that run as a Runnable. run() calls the
 * subclass's initState and then calls processState repeatedly until the state is 0 or 99.
 * processState starts one request through handleEvent, and the result comes back through the
 * NSEventListener callbacks, which set the next state. handleEvent replaces the dispatcher,
 * cancelling the tracked tasks of the previous one. It then sends each event type either to a
 * local NSEventResultTask or to sendRequest. When the loop ends, listeners get a success notice
 * unless an error was recorded for this machine's NSEnum through publishErrorEvent. The class also
 * builds the create, get and update requests and caches the FI id and customer id.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.os.AsyncTask;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.banking.datepicker.NSRequest;
import app.network2.StringBuilderOutputStream;
import app.notifications.callbacks.CreateDestinationCallback;
import app.notifications.callbacks.DeleteDestinationCallback;
import app.notifications.callbacks.GetDestinationsCallback;
import app.notifications.callbacks.NSEventListener;
import app.notifications.callbacks.UpdateDestinationCallback;
import app.notifications.requests.ConvertGcmTrackingRequest;
import app.notifications.requests.CreateDestinationRequest;
import app.notifications.requests.DeleteDestinationRequest;
import app.notifications.requests.FindDestinationRequest;
import app.notifications.requests.FindGcmDestinationRequest;
import app.notifications.requests.GetDestinationsRequest;
import app.notifications.requests.RemoveTrackingRequest;
import app.notifications.requests.SyncTrackingRequest;
import app.notifications.requests.UpdateDestinationRequest;
import session.SessionManager;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Subclasses supply initState, processState and getNsEnum and give meaning to each state number.
 * The exceptions are 0 and 99, which always end run().
 */
public abstract class NSStateMachine implements Runnable, NSEventListener {

    // Event dispatcher is reset when the state machine handles an event.
    // He then keeps track of the underlying async events
    public NSEventDispatcher dispatch = null;
    /**
     * Every use checks for a cleared reference; once the coordinator is gone, neither errors nor
     * completion are reported.
     */
    public final WeakReference<NSCoordinator> coordinatorRef;
    /**
     * The machine starts at 0, so initState must set another value or run() ends without calling
     * processState.
     */
    public int state;

    // cache these
    public String fiId;
    /**
     * Filled on first use by getCustomerId; fiId is filled the same way by getFiId.
     */
    public String customerId;

    /**
     * State 0 until initState runs at the start of run().
     */
    public NSStateMachine(NSCoordinator coordinator) {
        coordinatorRef = new WeakReference<>(coordinator);
        state = 0;
    }

    /*
     * state machine
     */

    @Override
    public final void run() {
        // initialize subclass state
        initState();
        // In a state of 99 or 0 we're in an exit state.
        while ((99 != state) && (0 != state)) {
            // Each call is one step. In NSUpdateStateMachine it blocks until a callback has set
            // the next state, so the loop advances one step per result.
            processState();
        }
        // Completion is reported only while the coordinator is still reachable.
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            NSCoordinator.NSEnum nsEnum = getNsEnum();
            // Any entry already in errorEvents for this NSEnum suppresses the success notice, and
            // run() never clears that map.
            if (coordinator.errorEvents.get(nsEnum) == null) {
                if (!coordinator.listeners.isEmpty()) {
                    // The false flag marks a success notice; publishErrorEvent starts the same
                    // task with true.
                    new NSCoordinator.NotifyListenersTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NSCoordinator.NSEnum[]{nsEnum});
                }
            }
        }
    }

    /**
     * Starts the single request for the current step; the result arrives later through this
     * machine's listener methods.
     */
    public final void handleEvent(NSRequest event) {

        // The new dispatcher is built first. Then the old one is cancelled, and that cancellation
        // sets dispatch to null, so the assignment below must come after it.
        NSEventDispatcher eventDispatcher = new NSEventDispatcher(event, this);
        cancelPendingTasks();
        dispatch = eventDispatcher;
        // invoke the async module
        switch ((NSEventEnum) eventDispatcher.event.type) {
            case FIND_DESTINATION: {
                FindDestinationRequest request = (FindDestinationRequest) eventDispatcher.event;
                // Find, sync, convert and remove events are resolved on the device by
                // NSEventResultTask, with no network request.
                NSEventDispatcher.NSEventResultTask getTask = new NSEventDispatcher.NSEventResultTask(request);
                getTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_DESTINATION);
                eventDispatcher.pendingTask = getTask;
                break;
            }
            case FIND_GCM_DESTINATION: {
                FindGcmDestinationRequest request = (FindGcmDestinationRequest) eventDispatcher.event;
                NSEventDispatcher.NSEventResultTask getTask = new NSEventDispatcher.NSEventResultTask(request);
                getTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_GCM_DESTINATION);
                eventDispatcher.pendingTask = getTask;
                break;
            }
            case GET_DESTINATIONS: {
                GetDestinationsRequest request = (GetDestinationsRequest) eventDispatcher.event;
                // GET sends no body; the callback gets the request and the machine's weak
                // reference.
                eventDispatcher.sendRequest("NS_GET_DESTINATIONS", request.httpRequest, request.headers, "", new GetDestinationsCallback(request, eventDispatcher.owner));
                break;
            }
            case CREATE_DESTINATION: {
                CreateDestinationRequest createRequest = (CreateDestinationRequest) eventDispatcher.event;
                try {
                    DestinationList destinationList = new DestinationList();
                    // A one-element DestinationList is built from the request fields and
                    // serialized to XML with a Simple XML Persister to form the request body.
                    destinationList.addDestination(new Destination(createRequest.deviceToken, createRequest.fiId, createRequest.customerId, createRequest.alertId, createRequest.platform));

                    StringBuilderOutputStream target = new StringBuilderOutputStream();
                    Serializer serializer = new Persister();
                    serializer.write(destinationList, target);

                    String osStream = target.buffer.toString();
                    eventDispatcher.sendRequest("NS_CREATE_DESTINATION", createRequest.httpRequest, createRequest.headers, osStream, new CreateDestinationCallback(createRequest, eventDispatcher.owner));
                } catch (Exception e) {
                    // notify error
                    NSEventDispatcher.NSEventResultTask errorTask = new NSEventDispatcher.NSEventResultTask(createRequest);
                    // When serialization fails, the exception is handed to an NSEventResultTask,
                    // which reports it to the request's listener as a parse error. failure must be
                    // set before executeOnExecutor because doInBackground reads it.
                    eventDispatcher.pendingTask = errorTask;
                    errorTask.failure = e;
                    errorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CREATE_DESTINATION);

                }
                break;
            }
            case UPDATE_DESTINATION: {
                UpdateDestinationRequest updateRequest = (UpdateDestinationRequest) eventDispatcher.event;
                try {
                    DestinationList destinationList = new DestinationList();
                    // The request's destination is sent as it is; NSUpdateStateMachine has already
                    // applied configureDestination to it.
                    destinationList.addDestination(updateRequest.destination);

                    StringBuilderOutputStream target = new StringBuilderOutputStream();
                    Serializer serializer = new Persister();
                    serializer.write(destinationList, target);

                    String osStream = target.buffer.toString();
                    eventDispatcher.sendRequest("NS_UPDATE_DESTIATION", updateRequest.httpRequest, updateRequest.headers, osStream, new UpdateDestinationCallback(updateRequest, eventDispatcher.owner));
                } catch (Exception e) {
                    // notify error
                    NSEventDispatcher.NSEventResultTask errorTask = new NSEventDispatcher.NSEventResultTask(updateRequest);
                    eventDispatcher.pendingTask = errorTask;
                    errorTask.failure = e;
                    errorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.UPDATE_DESTINATION);
                }
                break;
            }
            case DELETE_DESTINATION: {
                DeleteDestinationRequest deleteRequest = (DeleteDestinationRequest) eventDispatcher.event;
                try {
                    // No body is built, so this catch covers only exceptions thrown by sendRequest
                    // itself.
                    eventDispatcher.sendRequest("NS_DELETE_DESTINATION", deleteRequest.httpRequest, deleteRequest.headers, "", new DeleteDestinationCallback(deleteRequest, eventDispatcher.owner));
                } catch (Exception e) {
                    // notify error
                    NSEventDispatcher.NSEventResultTask errorTask = new NSEventDispatcher.NSEventResultTask(deleteRequest);
                    eventDispatcher.pendingTask = errorTask;
                    errorTask.failure = e;
                    errorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.DELETE_DESTINATION);
                }
                break;
            }
            case SYNC_TRACKING: {
                SyncTrackingRequest request = (SyncTrackingRequest) eventDispatcher.event;
                NSEventDispatcher.NSEventResultTask syncTask = new NSEventDispatcher.NSEventResultTask(request);
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.SYNC_TRACKING);
                eventDispatcher.pendingTask = syncTask;
                break;
            }
            case CONVERT_GCM_TRACKING: {
                ConvertGcmTrackingRequest request = (ConvertGcmTrackingRequest) eventDispatcher.event;
                NSEventDispatcher.NSEventResultTask convertTask = new NSEventDispatcher.NSEventResultTask(request);
                convertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CONVERT_GCM_TRACKING);
                eventDispatcher.pendingTask = convertTask;
                break;
            }
            case REMOVE_TRACKING: {
                RemoveTrackingRequest request = (RemoveTrackingRequest) eventDispatcher.event;
                NSEventDispatcher.NSEventResultTask convertTask = new NSEventDispatcher.NSEventResultTask(request);
                convertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.REMOVE_TRACKING);
                eventDispatcher.pendingTask = convertTask;
                break;
            }
        }
    }

    /**
     * Read lazily from SessionManager and cached only when non-null, so a later call tries again
     * after a miss. It throws NSProcessException when no id is available.
     */
    public final String getCustomerId() throws NSProcessException {
        if (customerId == null) {
            SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager != null) {
                customerId = sessionManager.customerId;
            }
            if (customerId == null) {
                throw new NSProcessException(NSProcessException.ErrorEnum.NO_CUSTOMER_ID, "Missing FI customer Id. Is data store loaded?");
            }
        }
        return customerId;
    }

    /**
     * The FI id string resource is normalized once through Utils.normalizeDiNumber and then
     * cached.
     */
    public final String getFiId() {
        if (this.fiId == null) {
            this.fiId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
        }
        return this.fiId;
    }

    /**
     * Runs one step of the machine; it is called repeatedly by run() until the state is 0 or 99.
     */
    public abstract void processState();

    /**
     * Sets the starting state; a value of 0 or 99 ends run() before any step.
     */
    public abstract void initState();

    /**
     * The key under which this machine's errors are stored in errorEvents and passed to
     * NotifyListenersTask.
     */
    public abstract NSCoordinator.NSEnum getNsEnum();

    /**
     * Cancels the tracked tasks with interruption and drops the dispatcher. A request sent through
     * RawNetworkRequest is not tracked here, so this method does not cancel it.
     */
    public final void cancelPendingTasks() {
        // A call with no current dispatcher does nothing.
        if (dispatch != null) {
            Utils.logError();
            NSEventDispatcher dispatcher = dispatch;
            Utils.logError();
            if (dispatcher.pendingTask != null) {
                // cancel(true) interrupts a running task. Because the listener is called inside
                // doInBackground, a task that has already reached that call still delivers its
                // result.
                dispatcher.pendingTask.cancel(true);
                dispatcher.pendingTask = null;
            }
            if (dispatcher.httpTask != null) {
                dispatcher.httpTask.cancel(true);
                dispatcher.httpTask = null;
            }
            dispatch = null;
        }
    }

    /*
     * event builders
     */

    public final CreateDestinationRequest createDestinationEvent(String diNumber, String pfmCustomerId, String deviceToken) throws SecureVaultException, UnknownHostException, GWSecurityException {
        // diNumber and pfmCustomerId only fill in the endpoint; the destination's fiId and
        // customerId come from NSCoordinator's static getters.
        String endpoint = Utils.getFormattedString(R.string.add_notification_destination, diNumber, pfmCustomerId);
        // The numeric first argument differs between the builders: 1 here, 2 for get and 4 for
        // update.
        HashMap<String, String> httpHeaders = ApiHeaders.buildBaseHeaders(1, endpoint);
        String url = ApiHeaders.buildUrl(endpoint);
        String customerId = NSCoordinator.getCustomerId();
        String fiId = NSCoordinator.getFiId();
        String platForm = Utils.getStringResource(R.string.ns_platform_string);
        // This machine is passed as the request's listener, so the result comes back to onEvent or
        // onErrorEvent.
        return new CreateDestinationRequest(url, httpHeaders, this, fiId, customerId, deviceToken, platForm);
    }

    public final GetDestinationsRequest createGetDestinationsEvent(String diNumber, String pfmCustomerId) throws SecureVaultException, UnknownHostException, GWSecurityException {
        String endpoint = Utils.getFormattedString(R.string.get_notification_destinations, diNumber, pfmCustomerId);
        HashMap<String, String> httpHeaders;
        httpHeaders = ApiHeaders.buildBaseHeaders(2, endpoint);
        String endpointUrl = ApiHeaders.buildUrl(endpoint);
        return new GetDestinationsRequest(endpointUrl, httpHeaders, this);
    }

    public final UpdateDestinationRequest createUpdateDestinationEvent(String diNumber, String pfmCustomerId, Destination destination) throws SecureVaultException, UnknownHostException, GWSecurityException {
        String endpoint = Utils.getFormattedString(R.string.update_notification_destination, diNumber, pfmCustomerId);
        HashMap<String, String> httpHeaders = ApiHeaders.buildBaseHeaders(4, endpoint);
        String url = ApiHeaders.buildUrl(endpoint);
        return new UpdateDestinationRequest(url, httpHeaders, this, destination);
    }

    public final void notifyError(NSCoordinator.NSEnum nsEnum, NSEventEnum src, Exception e) {
        // Wraps the exception in an NSErrorEvent that carries the failing event type.
        NSErrorEvent cause = new NSErrorEvent(src, e);
        publishErrorEvent(nsEnum, cause);
    }

    public final void publishErrorEvent(NSCoordinator.NSEnum nsEnum, NSErrorEvent e) {
        NSCoordinator coordinator = coordinatorRef.get();
        if (coordinator != null) {
            // Replaces any earlier error for this NSEnum. The stored entry is also what stops
            // run() from reporting success.
            coordinator.errorEvents.put(nsEnum, e);
            if (!coordinator.listeners.isEmpty()) {
                new NSCoordinator.NotifyListenersTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NSCoordinator.NSEnum[]{nsEnum});
            }
        }
    }

}
