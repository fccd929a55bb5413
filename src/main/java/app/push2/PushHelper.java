/*
 * Manages this device's push registration: the notification channel, the FCM token, the stored
 * destination state, and the sync work run by NSCoordinator state machines. The last sync time
 * lives in package-named SharedPreferences under KEY_PN_SYNC_TIMESTAMP. Destination, user alert id
 * and update time live in a LaunchTimer keyed by the hashed device id, so reads of those return
 * defaults when no hashed id exists. syncWithServer picks one of three paths: convert a stored
 * user alert id, update a stored destination, or request a token and create one. Each path drops
 * the coordinator's active entry for its kind before queuing a new machine on the coordinator's
 * executor.
 */
package app.push2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.bridge.util.SecurityHelper;
import app.common.LaunchTimer;
import alerts.NotificationManagerHolder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.NSConvertStateMachine;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSUpdateStateMachine;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class PushHelper {

    /** Creates the push notification channel. */
    public static void createNotificationChannel(final Context context) {
        NotificationManagerHolder notificationManagerHolder = new NotificationManagerHolder(context);

        // Any Throwable is caught and logged, so a failure to create the channel never stops the
        // registration that follows.
        try {
            String id = Utils.getStringResource(R.string.notification_channel_id);
            String name = Utils.getStringResource(R.string.push_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(
                    Utils.getStringResource(R.string.push_notification_channel_description));
            notificationManagerHolder.notificationManager.createNotificationChannel(channel);

        } catch (Throwable e) {
            e.getMessage();
            Utils.logError();
        }
    }

    /** Creates the channel and requests the FCM token when no push token is known yet */
    public static void registerToken(final Context context, final OnCompleteListener<String> onComplete) {
        // Nothing happens when push is disabled. The token is requested only while the coordinator
        // holds none, so onComplete is never called when a token already exists.
        if (Utils.isPushEnabled()) {
            createNotificationChannel(context);

            if (TextUtils.isEmpty(NSCoordinator.getPushToken())) {
                // Both listeners receive the same task. TokenCompleteListener stores the token and
                // may start a sync.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new TokenCompleteListener())
                        .addOnCompleteListener(onComplete);
            }
        }
    }

    /** Synchronize user push registration with NotificationService Server */
    public static boolean syncRegistration() {
        boolean retSuccess = false;
        if (Utils.isPushEnabled()) {
            Context context = Utils.appContext;
            if (context != null) {
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                // A missing or zero stored timestamp becomes the current time, so the first sync
                // passes "now" as its epoch.
                long lastTimestamp = 0L;
                if (sharedPreferences != null && sharedPreferences.contains("KEY_PN_SYNC_TIMESTAMP")) {
                    lastTimestamp = sharedPreferences.getLong("KEY_PN_SYNC_TIMESTAMP", 0L);
                }
                if (0L == lastTimestamp) {
                    lastTimestamp = System.currentTimeMillis();
                }
                String destinationId = NSCoordinator.getPushToken();
                // Without a known token nothing is sent. True only means a sync was started, not
                // that it succeeded.
                if (!TextUtils.isEmpty(destinationId)) {
                    syncWithServer(lastTimestamp, context, destinationId);
                    retSuccess = true;
                }
            }
        }
        return retSuccess;
    }

    /** @return preference object, or null if there is no hashed device id */
    public static LaunchTimer getPushPrefs() {
        // A new LaunchTimer is built on each call. An empty hashed id gives null, and each caller
        // below checks for that.
        String deviceId = SecurityHelper.getHashedDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return new LaunchTimer(deviceId);
        }
        return null;
    }

    public static String getUserAlertId() {
        // Returns "" when prefs are unavailable or the key is absent.
        String userAlertId = "";
        LaunchTimer pushPreferences = getPushPrefs();
        if (pushPreferences != null) {
            if (pushPreferences.contains("KEY_USER_ALERT_ID")) {
                userAlertId = pushPreferences.getString("KEY_USER_ALERT_ID");
            }
        }
        return userAlertId;
    }

    /** @return stored notification-server destination id for user or ID_NOT_SET if missing */
    public static String getDestinationId() {
        // An empty stored value also yields ID_NOT_SET.
        String destinationId = "ID_NOT_SET";
        LaunchTimer fcmPrefs = getPushPrefs();
        if ((fcmPrefs != null) && (fcmPrefs.contains("KEY_FCM_DEST_ID"))) {
            String tempDestinationId = fcmPrefs.getString("KEY_FCM_DEST_ID");
            if (!TextUtils.isEmpty(tempDestinationId)) {
                destinationId = tempDestinationId;
            }
        }
        return destinationId;
    }

    public static boolean hasDestinationId() {
        return !"ID_NOT_SET".equals(getDestinationId());
    }

    /**
     * True only when KEY_FCM_DEST_ID exists but getDestinationId still reports ID_NOT_SET. That
     * happens when the stored value is empty or equals ID_NOT_SET in any letter case.
     */
    public static boolean isDestinationUnset() {
        boolean unset = false;
        LaunchTimer fcmPrefs = getPushPrefs();
        if ((fcmPrefs != null) && (fcmPrefs.contains("KEY_FCM_DEST_ID"))) {
            if ("ID_NOT_SET".equalsIgnoreCase(getDestinationId())) {
                unset = true;
            }
        }
        return unset;
    }

    /**
     * Sync user local push registration with NotificationService server
     * @param syncEpoch timestamp saved as the last sync time
     * @param context context used for the shared preferences
     * @param destinationId new destination (token) to use
     */
    public static void syncWithServer(long syncEpoch, final Context context, String destinationId) {
        Utils.logError();
        // The timestamp is saved before a path is chosen, so it is stored even if the queued state
        // machine later fails.
        saveSyncTimestamp(context, syncEpoch);

        // With networkOverride set, the destination passed in is replaced by a fixed resource
        // string.
        if (Utils.networkOverride) {
            destinationId = Utils.getStringResource(R.string.demo_user_push_destination);
        }

        // If a user alert id is stored then convert it
        // Otherwise update the stored destination or create a new one
        if (!TextUtils.isEmpty(getUserAlertId())) { // Convert path
            Utils.logError();
            String storedAlertId = getUserAlertId();
            NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            NSConvertStateMachine convertStateMachine = new NSConvertStateMachine(syncEpoch, nsCoordinator, storedAlertId, destinationId);
            // Dropping the CONVERT entry first means the coordinator no longer lists an earlier
            // convert as active when this one is queued.
            nsCoordinator.activeMachines.remove(NSCoordinator.NSEnum.CONVERT);
            nsCoordinator.executor.execute(convertStateMachine);
        } else if (hasDestinationId()) { // Update path
            Utils.logError();
            String storedDestinationId = getDestinationId();
            NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            NSUpdateStateMachine updateStateMachine = new NSUpdateStateMachine(syncEpoch, nsCoordinator, destinationId, storedDestinationId);
            // After this removal, isUpdateInProgress reports false until an UPDATE entry is added
            // again.
            nsCoordinator.activeMachines.remove(NSCoordinator.NSEnum.UPDATE);
            nsCoordinator.executor.execute(updateStateMachine);
        } else { // Create new path
            Utils.logError();
            // The create path also requests a token if none is known. The update machine gets
            // ID_NOT_SET as the previous destination.
            registerToken(context, new NoOpCompleteListener());
            NSCoordinator nsCoordinator = NSCoordinator.getInstance();
            NSUpdateStateMachine updateStateMachine = new NSUpdateStateMachine(syncEpoch, nsCoordinator, destinationId, "ID_NOT_SET");
            nsCoordinator.activeMachines.remove(NSCoordinator.NSEnum.UPDATE);
            nsCoordinator.executor.execute(updateStateMachine);
        }

        // Clear stored alert id and version
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (sharedPreferences != null && sharedPreferences.contains("KEY_ALERT_ID")) {
                Utils.logError();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.remove("KEY_ALERT_VERSION");
                edit.remove("KEY_ALERT_ID");
                edit.apply();
            }
        }
    }

    /** Removes stored push preferences */
    public static boolean clearPushPrefs() {
        // Returns false when no hashed device id exists. KEY_USER_ALERT_ID is not among the keys
        // removed.
        boolean cleared = false;
        LaunchTimer fcmPrefs = getPushPrefs();
        if (fcmPrefs != null) {
            fcmPrefs.remove("KEY_FCM_UPDATED");
            fcmPrefs.remove("KEY_FCM_DEST_ID");
            fcmPrefs.remove("KEY_FCM_DESTINATION_NEW");
            Utils.logError();
            cleared = true;
        }

        return cleared;
    }

    /** Saves sync timestamp to prefs */
    public static void saveSyncTimestamp(Context context, long timestamp) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                Utils.logError();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("KEY_PN_SYNC_TIMESTAMP", timestamp);
                edit.apply();
            }
        }
    }

    public static boolean saveFcmState(String destinationId, boolean isOptin, long timestamp) {
        boolean retVal = false;
        // ID_NOT_SET is never stored as a destination, and nothing is written while push is
        // disabled.
        if (Utils.isPushEnabled() && !"ID_NOT_SET".equals(destinationId)) {
            // Each step re-reads the prefs and runs only if the previous one stored its value. The
            // update time uses commit(), which writes synchronously; the other values use
            // LaunchTimer's own setters.
            boolean destUpdatedStored = false;
            LaunchTimer fcmPrefs = getPushPrefs();
            if (fcmPrefs != null) {
                Utils.logError();
                SharedPreferences.Editor editor = fcmPrefs.preferences.edit();
                editor.putLong("KEY_FCM_UPDATED", timestamp);
                editor.commit();
                destUpdatedStored = true;
            }
            if (destUpdatedStored) {
                boolean destIdStored = false;
                LaunchTimer fcmPrefs2 = getPushPrefs();
                if (fcmPrefs2 != null) {
                    fcmPrefs2.putString("KEY_FCM_DEST_ID", destinationId);
                    destIdStored = true;
                }
                if (destIdStored) {
                    // The result becomes true once the destination id is stored, before the opt-in
                    // flag is written.
                    retVal = true;
                    LaunchTimer fcmPrefs3 = getPushPrefs();
                    if (fcmPrefs3 != null) {
                        Utils.logError();
                        fcmPrefs3.putBoolean("KEY_FCM_DESTINATION_NEW", isOptin);
                    }
                }
            }
        }
        return retVal;
    }

    /** The push token known to the notification service coordinator, or null. */
    public static String getToken() {
        return NSCoordinator.getPushToken();
    }

    /** True when a notification-server destination id is stored for this device. */
    public static boolean isRegistered() {
        return hasDestinationId();
    }

    /** True while the coordinator runs an UPDATE of the push destination. */
    public static boolean isUpdateInProgress() {
        // Reads the static instance directly, so the result is false whenever no coordinator
        // exists yet.
        NSCoordinator coordinator = NSCoordinator.instance;
        return coordinator != null && coordinator.activeMachines.containsKey(NSCoordinator.NSEnum.UPDATE);
    }

    /** Asks FCM for the token; it is stored by TokenCompleteListener, then onComplete is told. */
    public static void requestToken(final Context context, final OnCompleteListener onComplete) {
        // Unlike registerToken, this asks FCM even when a token is already known, and it does not
        // check isPushEnabled.
        createNotificationChannel(context);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TokenCompleteListener())
                .addOnCompleteListener(onComplete);
    }
}
