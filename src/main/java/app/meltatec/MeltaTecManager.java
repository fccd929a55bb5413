/*
 * Wraps the MeltaTec SDK singleton in static helpers that check whether MeltaTec is enabled and
 * what state the SDK is in before each call. Any exception an SDK call throws is caught and
 * logged, so callers never see it. The static initializer runs once, when the class is first used,
 * and registers logging listeners before any helper can reach the SDK. The context and
 * customerSessionId fields hold the last values the SDK accepted. sessionId, customerId and
 * vendorId are never written here, so other code must fill them in.
 */
package app.meltatec;


import com.banking.bankinglibrary.utils.Utils;
import com.meltatec.client.android.sdk.MeltaTecClient;
import com.meltatec.client.android.sdk.contract.LogLevel;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.contract.events.INewSessionStartedEventListener;
import com.meltatec.client.android.sdk.contract.events.IStateChangedEventListener;
import com.meltatec.client.android.sdk.contract.events.NewSessionStartedEvent;
import com.meltatec.client.android.sdk.contract.events.StateChangedEvent;

import logging.AppLogger;

import org.jetbrains.annotations.NotNull;

/**
 * Wrapper class for interfacing with the Meltatec SDK.
 */
public final class MeltaTecManager {
    /**
     * Set only after updateCustomerSessionId's SDK call returns without throwing, so it never
     * holds a value the SDK rejected.
     */
    public static String customerSessionId;
    public static String customerId;
    /**
     * Last context the SDK accepted; changeContext sets it only after the SDK call succeeds.
     */
    public static String context;
    /** Session and vendor ids of the last MeltaTec session the login screen started. */
    public static String sessionId;
    public static String vendorId;

    static {
        // Verbose SDK logging and both listeners are set up once per class load, before any helper
        // method can run.
        MeltaTecClient.INSTANCE.setLogLevel(LogLevel.VERBOSE);
        MeltaTecClient.INSTANCE.addEventListener(
                new IStateChangedEventListener() {
                    @Override
                    public void onStateChanged(StateChangedEvent eventArgs) {
                        // The event is checked for null so a missing event logs "null" instead of
                        // throwing inside the SDK callback.
                        AppLogger.logger.info("Current MeltaTec SDK state: %s", eventArgs != null ? eventArgs.getState() : null);
                    }
                });
        MeltaTecClient.INSTANCE.addEventListener(
                new INewSessionStartedEventListener() {
                    @Override
                    public void onNewSessionStarted(
                            NewSessionStartedEvent eventArgs) {
                        // Same null guard as the state listener; only the session id is logged.
                        AppLogger.logger.info("New MeltaTec SDK Session with id: %s", eventArgs != null ? eventArgs.getSessionID() : null);
                    }
                });
    }

    /**
     * Changes the MeltaTec context while the SDK is started or starting.
     *
     * @param context the new MeltaTec context
     */
    public static void changeContext(@NotNull String context) {
        // When MeltaTec is disabled the call returns silently, and the cached context stays
        // unchanged.
        if (!Utils.isMeltaTecEnabled()) {
            return;
        }
        // A context change is accepted while the SDK is STARTED or STARTING, which is looser than
        // the other helpers; PAUSED and any other state are refused.
        if (MeltaTecClient.INSTANCE.getState() != State.STARTED && MeltaTecClient.INSTANCE.getState() != State.STARTING) {
            AppLogger.logger.error("Error changing context: the sdk is the STOPPED state.");
            return;
        }
        try {
            MeltaTecClient.INSTANCE.changeContext(context);
            // The cache is written after the SDK call, so if changeContext throws the old value is
            // kept.
            MeltaTecManager.context = context;
            AppLogger.logger.info("Changed MeltaTec context: " + context);
        } catch (Exception e) {
            AppLogger.logger.error("Error changing context: " + e.getMessage());
        }

    }

    /**
     * Pushes a customer session id to the SDK. Does nothing when MeltaTec is disabled, and logs an
     * error unless the SDK is STARTED.
     */
    public static void updateCustomerSessionId(@NotNull String customerSessionId) {
        if (!Utils.isMeltaTecEnabled()) {
            return;
        }
        // Only STARTED is accepted here; STARTING or PAUSED are refused with the same error log.
        if (MeltaTecClient.INSTANCE.getState() != State.STARTED) {
            AppLogger.logger.error("Error updating customer session id: the sdk is the STOPPED state.");
            return;
        }
        try {
            MeltaTecClient.INSTANCE.updateCustomerSessionID(customerSessionId);
            MeltaTecManager.customerSessionId = customerSessionId;
            AppLogger.logger.info("Updating MeltaTec session with id: " + customerSessionId);
        } catch (Exception e) {
            AppLogger.logger.error("Error updating customer session id: " + e.getMessage());
        }
    }

    public static void flush() {
        if (!Utils.isMeltaTecEnabled()) {
            return;
        }
        // Flush runs only when STARTED; every other state logs an error and sends nothing.
        if (MeltaTecClient.INSTANCE.getState() == State.STARTED) {
            try {
                MeltaTecClient.INSTANCE.flush();
                AppLogger.logger.info("MeltaTec data flushed");
            } catch (Exception e) {
                AppLogger.logger.error("Error flush: " + e.getMessage());
            }
        } else {
            AppLogger.logger.error("Error flush: the sdk is the STOPPED state.");
        }
    }

    public static void pause() {
        // Unlike the other methods, this does not check whether MeltaTec is enabled. It acts only
        // when the SDK is STARTED and does nothing in any other state.
        if (MeltaTecClient.INSTANCE.getState() == State.STARTED) {
            try {
                MeltaTecClient.INSTANCE.pause();
            } catch (Exception e) {
                AppLogger.logger.error("Error pausing MeltaTec client " + e.getMessage());
            }
        }
    }

    public static void resume() {
        if (!Utils.isMeltaTecEnabled()) {
            return;
        }
        // Resume acts only from PAUSED, which pause() reaches from STARTED; in any other state it
        // returns without logging.
        if (MeltaTecClient.INSTANCE.getState() == State.PAUSED) {
            try {
                MeltaTecClient.INSTANCE.resume();
            } catch (Exception e) {
                AppLogger.logger.error("Error resuming MeltaTec client " + e.getMessage());
            }
        }
    }
}
