/*
 * Hosts the push notification settings screen, which is made of a settings fragment and a
 * condition editor fragment, and wires the two together when it is created. Problems reach the
 * screen as messages on an ActivityHandler. A Google Play services failure found in onCreate
 * finishes the activity with result code 1001 and the error code. A service error reported through
 * the status listener shows one error dialog, and its button finishes the activity with RESULT_OK.
 * Edit mode, the dialog flag and the listener's current state are carried across recreation in the
 * saved instance state. The wiring in onCreate only runs if onAttachFragment has already stored
 * both fragments.
 */
package com.banking.bankinglibrary.activities;

import app.common.AlertDialogHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import push.PushNotificationListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

import listeners.NotificationStatusListener;

import tracking.AnalyticsTracker;

public class PushNotificationActivity extends IFSActivityController implements NotificationStatusListener {
    /**
     * Assigned 0 in the static block at the end of the class; used as the current state when a
     * restored bundle has no "CURRENT_STATE_KEY" entry.
     */
    public static final int DEFAULT_STATE;

    public PushNotificationSettingsFragment settingsFragment;
    public PushNotificationConditionEditorFragment conditionEditorFragment;
    public PushNotificationListener state;

    /**
     * Keeps a second error dialog from being stacked on the first: set when the dialog is shown,
     * cleared when its button is clicked, and saved and restored with the instance state.
     */
    public boolean dialogOpen;
    /**
     * Starts true in onCreate, may be replaced by the saved value, and is forced to false when
     * Google Play services is unavailable; it is copied into both fragments.
     */
    public boolean editMode;

    /**
     * Null from onPause until onResume, so onServiceError posts nothing while the activity is
     * paused.
     */
    public ActivityHandler handler;

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable; a message arriving after the activity is collected is ignored.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<PushNotificationActivity> activityRef;

        public ActivityHandler(PushNotificationActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PushNotificationActivity activity = activityRef.get();
            if (activity != null) {
                // what 1 carries a Google Play services error code in arg1; what 2 means the
                // notification service is unavailable; any other value does nothing.
                if (1 == msg.what) {
                    int errorCode = msg.arg1;

                    Intent intent = new Intent();
                    intent.putExtra("GOOGLE_PLAY_ERROR_CODE_KEY", errorCode);

                    activity.setResult(1001, intent);
                    activity.finish();
                } else if (2 == msg.what && !activity.dialogOpen) {
                    // The listener passed to the dialog finishes the activity when the button is
                    // pressed.
                    AlertDialogHelper.show(activity,
                            R.string.error_dialog_title,
                            R.string.notification_service_unavailable,
                            new DialogClickListener(activity));
                    // Raised after the dialog is shown, so a later what-2 message is skipped while
                    // this dialog is up.
                    activity.dialogOpen = true;
                }
            }
        }
    }

    /**
     * Dialog button handler that also holds the activity weakly; the button pressed ('which') is
     * ignored, so every button behaves the same.
     */
    public static final class DialogClickListener implements DialogInterface.OnClickListener {
        public final WeakReference<PushNotificationActivity> activityRef;

        public DialogClickListener(PushNotificationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            PushNotificationActivity activity = activityRef.get();
            if (activity != null) {
                // Cleared before finishing, so a saved state taken during finish does not record
                // an open dialog.
                activity.dialogOpen = false;

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public final void onServiceError(String message, String url) {
        Message msg = new Message();
        msg.what = 2;

        ActivityHandler current = handler;
        if (current != null) {
            current.sendMessage(msg);
        }
    }

    @Override
    public final void onServiceAvailable() {
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        if (R.id.fragment_push_notification_settings == fragment.getId()) {
            settingsFragment = (PushNotificationSettingsFragment) fragment;
        } else if (R.id.fragment_condition_editor == fragment.getId()) {
            conditionEditorFragment = (PushNotificationConditionEditorFragment) fragment;
        }
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        setupContentLayout(R.layout.push_notification_activity, false,
                new int[]{R.id.fragment_push_notification_settings, R.id.fragment_condition_editor});

        actionBarWrapper.setTitleResource(R.string.notifications_screen_title);
        setActionItemsVisibility(View.VISIBLE);

        dialogOpen = false;
        editMode = true;

        // The handler has to exist here, not only from onResume, because the Play services check
        // below sends its message during onCreate.
        if (null == handler) {
            handler = new ActivityHandler(this);
        }

        // A new listener is made on each creation; only its currentState is carried over from a
        // saved state.
        this.state = new PushNotificationListener();

        // Here 'state' is the Bundle parameter, which hides the listener field; the listener is
        // reached as this.state.
        if (null != state) { // restore the saved state
            editMode = state.getBoolean("LOCAL_EDIT_MODE");

            dialogOpen = state.getBoolean("LOCAL_DIALOG_OPEN");

            // For example, a bundle saved with state 3 restores 3, while a bundle without the key
            // gives DEFAULT_STATE, which is 0.
            this.state.currentState = state.getInt("CURRENT_STATE_KEY", DEFAULT_STATE);
        }

        // Any result other than SUCCESS is sent to the handler. The message is handled after
        // onCreate returns and finishes the activity with that code.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS != errorCode) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = errorCode;

            handler.sendMessage(msg);
        }

        if (ConnectionResult.SUCCESS != errorCode) {
            // Without Play services, editing is turned off, so the wiring below hides the
            // condition editor controls.
            editMode = false;
        }

        // Both fragments must have been attached; if either is missing, no cross references are
        // set.
        if ((null != conditionEditorFragment) && (null != settingsFragment)) {
            if (conditionEditorFragment.editMode != editMode) {
                conditionEditorFragment.editMode = editMode;
            }
            // Each fragment gets weak references to the other, and the settings fragment also gets
            // one to this activity, so none of them keeps the others alive.
            conditionEditorFragment.settingsFragmentRef = new WeakReference<>(settingsFragment);

            settingsFragment.stateListener = this.state;
            settingsFragment.conditionEditorRef = new WeakReference<>(conditionEditorFragment);
            settingsFragment.activityRef = new WeakReference<>(this);

            // The fragment handler is static and shared, so it is created and pointed at a
            // settings fragment only the first time it is missing.
            if (PushNotificationSettingsFragment.sSync == null) {
                PushNotificationSettingsFragment.sSync = new PushNotificationSettingsFragment.FragmentHandler();
                PushNotificationSettingsFragment.sSync.fragmentRef = new WeakReference<>(settingsFragment);
            }

            // edit mode is only possible with a state listener
            if (settingsFragment.stateListener != null) {
                // With a listener present, settings visibility follows editMode; without one, it
                // is forced off.
                if (settingsFragment.mSettingsVisible != editMode) {
                    settingsFragment.mSettingsVisible = editMode;
                }
            } else {
                settingsFragment.mSettingsVisible = false;
            }

            View editControls = settingsFragment.mConditionEditor;
            if (editControls != null) {
                // The editor controls are visible only while the settings are visible, and are
                // GONE otherwise.
                editControls.setVisibility(!settingsFragment.mSettingsVisible ? View.GONE : View.VISIBLE);
            }
            if (settingsFragment.mSettingsVisible) {
                settingsFragment.refreshSettings();
            }
        }

        AnalyticsTracker.attach(this);
    }

    @Override
    public final void onDestroy() {
        // The same listener is removed from both coordinators. It is then nulled, so later calls
        // skip the removal and onSaveInstanceState stops writing the state.
        if (null != state) {
            NSCoordinator.getInstance().removeListener(state);

            MAISCoordinator.getInstance().removeListener(state);

            state = null;
        }

        super.onDestroy();
        AnalyticsTracker.detach();
    }

    @Override
    public final void onPause() {
        // Dropping the handler stops onServiceError from posting while paused; messages already
        // queued are still delivered through the object they hold.
        handler = null;

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Recreated only when onPause cleared it, so the instance made in onCreate is kept on the
        // first resume.
        if (null == handler) {
            handler = new ActivityHandler(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate.
        outState.putBoolean("LOCAL_EDIT_MODE", editMode);
        outState.putBoolean("LOCAL_DIALOG_OPEN", dialogOpen);

        // Without a listener the key is left out, and the next onCreate falls back to
        // DEFAULT_STATE.
        if (null != state) {
            outState.putInt("CURRENT_STATE_KEY", state.currentState);
        }
    }

    static {
        DEFAULT_STATE = 0;
    }
}
