/*
 * Keeps one shared coordinator that runs notification service jobs and holds their common state:
 * the loaded destination list, the push token, maps keyed by job type, and the registered
 * listeners. Jobs handed to executor run on one background thread, each under a one-permit
 * TaskGuard. The destination list is guarded by this object's monitor, which the synchronized
 * lookups and DestinationStore both take. NotifyListenersTask reports finished or failed jobs to
 * the listeners on the main thread.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import session.SessionManager;

/**
 * Runs the notification service state machines (one at a time, on its own thread), keeps the
 * loaded destination list and the push token, and tells listeners when a job ends.
 */
public final class NSCoordinator {

    /** The jobs a state machine does. */
    public enum NSEnum {
        UPDATE,
        CONVERT,
        DELETE,
        EXISTING
    }

    /**
     * Created lazily by getInstance and set back to null by shutdown; getPushToken reads it
     * without locking.
     */
    public static NSCoordinator instance;

    public final CopyOnWriteArrayList<NSCallback> listeners = new CopyOnWriteArrayList<>();
    public final Map<NSEnum, NSErrorEvent> errorEvents = new ConcurrentHashMap<>();
    public final Map<NSEnum, Object> results = new ConcurrentHashMap<>();
    public final Map<NSEnum, Object> activeMachines = new ConcurrentHashMap<>();
    /**
     * Every job passed to executor runs on this single thread; after shutdown, executor drops new
     * jobs.
     */
    public final ExecutorService service = Executors.newSingleThreadExecutor();
    public final Executor executor = new GuardedExecutor(service);
    public final DestinationStore destinationStore = new DestinationStore(this);
    /**
     * Null until a list is loaded; hasDestinationList, getDestination and DestinationStore all
     * access it under this object's monitor.
     */
    public DestinationList destinationList;
    public String pushToken;

    public static synchronized NSCoordinator getInstance() {
        if (instance == null) {
            instance = new NSCoordinator();
        }
        return instance;
    }

    public static synchronized void shutdown() {
        if (instance != null) {
            // shutdownNow drops queued jobs and interrupts the running one; clearing listeners and
            // the instance means the next getInstance starts with no list and no token.
            instance.service.shutdownNow();
            instance.listeners.clear();
            instance = null;
        }
    }

    public static String getPushToken() {
        NSCoordinator coordinator = instance;
        return coordinator != null ? coordinator.pushToken : null;
    }

    public static String getDeviceToken() {
        return getPushToken();
    }

    public static String getCustomerId() {
        SessionManager sessionManager = SessionManager.getInstance();
        return sessionManager != null ? sessionManager.customerId : null;
    }

    public static String getFiId() {
        return Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
    }

    public boolean isEnabled() {
        return Utils.isPushEnabled();
    }

    public void addListener(NSCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NSCallback listener) {
        listeners.remove(listener);
    }

    public synchronized boolean hasDestinationList() {
        return destinationList != null;
    }

    /** The loaded destination with this id, or failing that the one with this device token. */
    public synchronized Destination getDestination(String destinationId, String deviceToken) {
        // Returns null when no list is loaded or when neither argument matches; a null argument
        // never matches.
        if (destinationList == null) {
            return null;
        }
        // The id pass covers the whole list before any token is checked: with A(id 1, token t2)
        // and B(id 2, token t1), asking for id 2 and token t2 returns B, not A.
        for (Destination destination : destinationList.getDestinations()) {
            if (destinationId != null && destinationId.equals(destination.getDestinationId())) {
                return destination;
            }
        }
        for (Destination destination : destinationList.getDestinations()) {
            if (deviceToken != null && deviceToken.equals(destination.getDeviceToken())) {
                return destination;
            }
        }
        return null;
    }

    public Destination findDestination(String destinationId, String deviceToken) throws NSProcessException {
        // Throws only when no list is loaded; a loaded list without a match returns null, so
        // callers can tell not loaded from not found.
        if (!hasDestinationList()) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Destination list is not loaded.");
        }
        return getDestination(destinationId, deviceToken);
    }

    public Destination findGcmDestination(String deviceToken) throws NSProcessException {
        if (!hasDestinationList()) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Destination list is not loaded.");
        }
        return getDestination(null, deviceToken);
    }

    /** Held while one queued job runs; released when it ends. */
    public static final class TaskGuard {
        /**
         * One permit, so jobs guarded by the same TaskGuard run one at a time.
         */
        private final Semaphore semaphore = new Semaphore(1);

        public void acquire() throws InterruptedException {
            semaphore.acquire();
        }

        public void release() {
            semaphore.release();
        }
    }

    /** Runs each job on the coordinator's thread, inside a TaskGuard. */
    private static final class GuardedExecutor implements Executor {
        private final ExecutorService service;
        private final TaskGuard guard = new TaskGuard();

        GuardedExecutor(ExecutorService service) {
            this.service = service;
        }

        @Override
        public void execute(final Runnable task) {
            // Jobs given after shutdown are dropped here without running.
            if (service.isShutdown()) {
                return;
            }
            service.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt while waiting for the permit, as shutdownNow causes, skips
                        // the job.
                        guard.acquire();
                    } catch (InterruptedException e) {
                        return;
                    }
                    try {
                        task.run();
                    } finally {
                        guard.release();
                    }
                }
            });
        }
    }

    /** Tells every listener, on the main thread, that the given jobs finished (or failed). */
    public static final class NotifyListenersTask extends AsyncTask<NSEnum, Void, Void> {
        public final boolean isError;

        public NotifyListenersTask(boolean isError) {
            this.isError = isError;
        }

        @Override
        public Void doInBackground(final NSEnum... types) {
            // Reads the coordinator once; if it has been shut down, nothing is sent.
            final NSCoordinator coordinator = instance;
            if (coordinator == null) {
                return null;
            }
            // Callbacks are posted to the main looper, so listeners run on the main thread, not on
            // the AsyncTask thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Types go in argument order, each to every listener: with UPDATE then DELETE
                    // and two listeners, both get UPDATE before either gets DELETE. Iterating the
                    // CopyOnWriteArrayList walks a snapshot, so a listener removing itself does
                    // not disturb the loop.
                    for (NSEnum type : types) {
                        for (NSCallback listener : coordinator.listeners) {
                            if (isError) {
                                listener.error(type);
                            } else {
                                listener.complete(type);
                            }
                        }
                    }
                }
            });
            return null;
        }
    }
}
