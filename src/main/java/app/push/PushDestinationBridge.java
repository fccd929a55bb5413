/*
 * Exposes push destination operations to a web page through JavaScript interface methods and
 * reports outcomes by posting JavaScript call strings to the web view with a MixedTaskRunnable.
 * Registration first makes sure a device token exists: when the token is blank, it registers one
 * and continues through PushCompleteListener. It then either reports an existing destination or
 * starts a sync through PushHelper. Deletion and registration outcomes arrive asynchronously from
 * the NSCoordinator singleton through complete and error, because the constructor adds this bridge
 * as a coordinator listener.
 */
package app.push;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.accounts.detail.LogoutFragment;
import app.push2.PushHelper;
import app.tasks.MixedTaskRunnable;

import com.banking.bankinglibrary.notifications.ns.DeleteDestinationTask;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.DestinationStore;
import com.banking.bankinglibrary.notifications.ns.NSCallback;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;

import kotlin.collections.ArraysKt;

import logging.AppLogger;
import push.PushNotificationListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * A JavaScript interface implementation to support push notifications.
 */
public final class PushDestinationBridge implements NSCallback {

    /**
     * Context used when registering the FCM token.
     */
    public final Context context;

    /**
     * Web view that receives the JavaScript callbacks.
     */
    public final WebView webView;

    public final LogoutFragment store;

    /**
     * NS coordinator to register/sync push notification destinations.
     */
    public final NSCoordinator coordinator;

    /** Follows the notification and alert service results for the page's push settings. */
    public final PushNotificationListener notificationListener = new PushNotificationListener();

    /**
     * Adding the bridge to the coordinator singleton here means each constructed bridge receives
     * complete and error callbacks for the coordinator's operations.
     */
    public PushDestinationBridge(Context context, WebView webView) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webView, "webView");

        this.context = context;
        this.webView = webView;
        this.store = new LogoutFragment();
        this.coordinator = NSCoordinator.getInstance();
        this.coordinator.addListener(this);
    }

    public final void notifyDeleteComplete(boolean success) {
        // The boolean is concatenated as true or false, giving for example
        // deletePushDestinationComplete(false).
        String fnCall = "deletePushDestinationComplete(" + success + ')';
        webView.post(new MixedTaskRunnable(3, this, fnCall));
    }

    public final void notifyRegisterError(NSCoordinator.NSEnum type) {
        // The tag is concatenated through the enum's toString. With the default toString, UPDATE
        // gives registerPushDestinationError('NS Failure with tag UPDATE').
        String errorMessage = "NS Failure with tag " + type;

        AppLogger.logger.error(
                "registerPushDestination completed with an error: " + errorMessage);
        String fnCall = "registerPushDestinationError('" + errorMessage + "')";

        webView.post(new MixedTaskRunnable(3, this, fnCall));
    }

    public final void notifyRegisterResult(NSCoordinator.NSEnum type, String value) {
        AppLogger.logger.debug(
                "registerPushDestination completed successfully: " + type);
        // The enum name is quoted, but value is appended as is, because complete passes a
        // JavaScript object literal. A null type prints as 'null' inside the quotes and a null
        // value as a bare null. For example, EXISTING with no value gives
        // registerPushDestinationResult('EXISTING', null).
        StringBuilder stringBuilder = new StringBuilder("registerPushDestinationResult('");
        stringBuilder.append(type != null ? type.name() : null);
        stringBuilder.append("', ");
        stringBuilder.append(value);
        stringBuilder.append(')');
        String fnCall = stringBuilder.toString();

        webView.post(new MixedTaskRunnable(3, this, fnCall));
    }

    public final void ensureDestination() {
        AppLogger.Logger logger = AppLogger.logger;
        logger.debug("Setting up push destination for device...");
        // With a stored destination id, the page is told EXISTING without contacting the service.
        // Otherwise syncRegistration is started: a false return reports an UPDATE error, and a
        // true return posts nothing here.
        if (PushHelper.hasDestinationId()) {
            StringBuilder stringBuilder = new StringBuilder("Push destination ");
            stringBuilder.append(PushHelper.getDestinationId());
            stringBuilder.append(" already exists... ");
            logger.debug(stringBuilder.toString());
            notifyRegisterResult(NSCoordinator.NSEnum.EXISTING, null);
        } else if (!PushHelper.syncRegistration()) {
            notifyRegisterError(NSCoordinator.NSEnum.UPDATE);
        }
    }

    @JavascriptInterface()
    public final void syncDestinations(String[] destinations) {
        Intrinsics.checkNotNullParameter(destinations, "destinations");

        if (PushHelper.hasDestinationId()) {
            String destinationId = PushHelper.getDestinationId();
            if (!ArraysKt.contains(destinations, destinationId)) {
                destinationId = PushHelper.getDestinationId();
                Intrinsics.checkNotNullExpressionValue(destinationId, "getUserFCMDestinationId()");
                if (NSCoordinator.getInstance().isEnabled()) {
                    DestinationStore registry = NSCoordinator.getInstance().destinationStore;
                    if (registry != null) {
                        registry.removeDestination(destinationId);
                    }
                }

                PushHelper.clearPushPrefs();
            }
        }

    }

    @JavascriptInterface()
    public final void deletePushDestination(String destinationId) {
        Intrinsics.checkNotNullParameter(destinationId, "destinationId");
        if (Intrinsics.areEqual(destinationId, PushHelper.getDestinationId())) {
            if (PushHelper.hasDestinationId()) {
                destinationId = PushHelper.getDestinationId();
                NSCoordinator instance = NSCoordinator.getInstance();
                DeleteDestinationTask deleteTask = new DeleteDestinationTask(destinationId, instance);
                // Any earlier DELETE entry is cleared from the coordinator's results before the
                // task is queued on its executor. This method posts nothing, so the page is
                // answered only from complete or error.
                instance.results.remove(NSCoordinator.NSEnum.DELETE);
                instance.executor.execute(deleteTask);
            }
        } else {
            this.notifyDeleteComplete(false);
        }

    }

    @JavascriptInterface()
    public final void registerPushDestination() {
        // A blank device token triggers token registration, and ensureDestination then runs only
        // if that task succeeds, through PushCompleteListener.
        if (!Utils.isBlank(NSCoordinator.getDeviceToken())) {
            this.ensureDestination();
        } else {
            AppLogger.logger.debug("Device toke does not exist. Enabling FCM.");
            PushHelper.registerToken(this.context, new PushCompleteListener(this));
        }
    }

    @Override
    public final void complete(NSCoordinator.NSEnum type) {
        try {
            Object v;
            // A DELETE success answers the delete call. Any other type builds an object literal
            // from the stored destination for registerPushDestinationResult, such as {contactId:
            // 'a',contactInfo: 'b',protocol: 'c'}, or passes null when the coordinator has no
            // matching destination.
            if (type == NSCoordinator.NSEnum.DELETE) {
                AppLogger.logger.debug("deletePushDestination completed successfully");
                this.notifyDeleteComplete(true);
            } else {
                String destinationId = PushHelper.getDestinationId();
                // checkNotNullExpressionValue throws if no destination id is stored, and the catch
                // passes that exception on unchanged through sneakyThrow.
                Intrinsics.checkNotNullExpressionValue(destinationId, "getUserFCMDestinationId()");
                v = NSCoordinator.getInstance().getDestination(destinationId, NSCoordinator.getDeviceToken());
                // Each field goes through jsEscape because it sits inside single quotes in the
                // generated script.
                String value = v != null ? "{contactId: '" + jsEscape(((Destination) v).getContactId()) + "',contactInfo: '" + jsEscape(((Destination) v).getContactInfo()) + "',protocol: '" + jsEscape(((Destination) v).getProtocol().mValue) + "'}" : null;

                this.notifyRegisterResult(type, value);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void error(NSCoordinator.NSEnum type) {
        // Any failure other than DELETE is reported as a registration error carrying its tag.
        if (type != NSCoordinator.NSEnum.DELETE) {
            this.notifyRegisterError(type);
        } else {
            AppLogger.logger.error("deletePushDestination completed with an error");
            this.notifyDeleteComplete(false);
        }

    }

    // Escapes backslashes and single quotes for use inside a single-quoted JavaScript string.
    private static String jsEscape(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; the input a'b\c becomes a\'b\\c.
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method without a throws clause.
        // The declared RuntimeException is never returned, which lets callers write throw
        // sneakyThrow(thrown).
        throw (T) thrown;
    }
}
