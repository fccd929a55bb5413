/*
 * Handles the result of an FCM token request by storing the token in NSCoordinator and deciding
 * which sync, if any, to start. With no stored sync time, it hands off to
 * PushHelper.syncRegistration. If the stored sync time equals the stored KEY_FCM_UPDATED time, it
 * stops. Otherwise it starts a convert, an update, or an update from an unset destination,
 * preferring them in that order and using the sync time as the machine's epoch. A failed task is
 * only logged.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.LaunchTimer;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.NSConvertStateMachine;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSUpdateStateMachine;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TokenCompleteListener
        implements OnCompleteListener {

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // On success the result is the token. networkOverride swaps it for the same fixed
            // resource string that PushHelper.syncWithServer uses.
            String token = (String) task.getResult();
            if (Utils.networkOverride) {
                token = Utils.getStringResource(
                        R.string.demo_user_push_destination);
            }
            Utils.logError();
            Utils.logError();
            // getInstance()'s return value is ignored; the token is written through the static
            // instance field and is dropped if that field is still null.
            NSCoordinator.getInstance();
            final NSCoordinator coordinator = NSCoordinator.instance;
            if (coordinator != null) {
                coordinator.pushToken = token;
            }
            // Last sync timestamp from the app's shared preferences, 0 if not stored
            Context context = Utils.appContext;
            SharedPreferences sharedPreferences;
            long syncTimestamp;
            if (context != null && (sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)) != null
                    && sharedPreferences.contains("KEY_PN_SYNC_TIMESTAMP")) {
                syncTimestamp = sharedPreferences.getLong("KEY_PN_SYNC_TIMESTAMP", 0L);
            } else {
                syncTimestamp = 0L;
            }
            // First sync: syncRegistration reads the token just stored and starts syncWithServer,
            // and both of its outcomes end here.
            if (0 == syncTimestamp) {
                Utils.logError();
                if (PushHelper.syncRegistration()) {
                    Utils.logError();
                    return;
                } else {
                    Utils.logError();
                    return;
                }
            }
            Utils.logError();
            final LaunchTimer pushPrefs = PushHelper.getPushPrefs();
            // Stops when the stored sync time equals KEY_FCM_UPDATED, with a missing value
            // counting as 0. For example, a sync time of 1700 with an update time of 1700 means no
            // new work, while an update time of 0 continues.
            if (!(syncTimestamp != ((pushPrefs != null && pushPrefs.contains("KEY_FCM_UPDATED")) ? pushPrefs.preferences.getLong("KEY_FCM_UPDATED", 0L) : 0L))) {
                Utils.logError();
                return;
            }
            Utils.logError();
            // Same preference order as syncWithServer: a stored user alert id wins over a stored
            // destination.
            if (!TextUtils.isEmpty(PushHelper.getUserAlertId())) {
                Utils.logError();
                final String userAlertId = PushHelper.getUserAlertId();
                final NSCoordinator convertCoordinator = NSCoordinator.getInstance();
                final NSConvertStateMachine convertStateMachine = new NSConvertStateMachine(syncTimestamp, convertCoordinator, userAlertId, token);
                convertCoordinator.activeMachines.remove(NSCoordinator.NSEnum.CONVERT);
                convertCoordinator.executor.execute(convertStateMachine);
                return;
            }
            if (PushHelper.hasDestinationId()) {
                Utils.logError();
                final String destinationId = PushHelper.getDestinationId();
                final NSCoordinator updateCoordinator = NSCoordinator.getInstance();
                final NSUpdateStateMachine updateStateMachine = new NSUpdateStateMachine(syncTimestamp, updateCoordinator, token, destinationId);
                updateCoordinator.activeMachines.remove(NSCoordinator.NSEnum.UPDATE);
                updateCoordinator.executor.execute(updateStateMachine);
                return;
            }
            // Reached only when hasDestinationId is false, so this path passes ID_NOT_SET as the
            // old destination whenever the key exists without a usable value.
            if (PushHelper.isDestinationUnset()) {
                Utils.logError();
                final String unsetDestinationId = PushHelper.getDestinationId();
                final NSCoordinator unsetCoordinator = NSCoordinator.getInstance();
                final NSUpdateStateMachine updateStateMachine = new NSUpdateStateMachine(syncTimestamp, unsetCoordinator, token, unsetDestinationId);
                unsetCoordinator.activeMachines.remove(NSCoordinator.NSEnum.UPDATE);
                unsetCoordinator.executor.execute(updateStateMachine);
                return;
            }
            // The destination key is absent or prefs are unavailable, so no machine is started.
            Utils.logError();
        } else {
            if (null != task.getException()) {
                task.getException().getMessage();
            }
            Utils.logError();
        }
    }

    public TokenCompleteListener() {}
}
