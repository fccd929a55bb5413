/*
 * Builds the settings screen, showing or hiding each row from session state, stored preferences
 * and injected configuration, and dispatching row clicks to their activities. refreshSettings
 * recomputes every row and runs on activity creation and again on each resume, so it must give the
 * same result when repeated. The remember-device switch turns on immediately, but turning it off
 * waits for a confirmation dialog. The dialog's answer comes back as a DialogConfirmationEvent or
 * DialogRejectionEvent on the Otto bus, which this fragment listens to only between onResume and
 * onPause.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.DateFormatter;
import app.common.LaunchTimer;
import app.common.PreferenceStore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tracking.AnalyticsTracker;
import app.p2p.screens.BaseFragment;
import app.bridge.util.SecurityHelper;
import app.transfer.ui.AlertDialogs;
import app.fingerprint.FingerprintSettingsPresenter;
import app.flow.nav.FlowNavigator;
import prefs.PreferenceKeys;
import app.bridge.util.ServiceLocator;
import session.SessionManager;
import app.listeners.DismissDialogListener;
import app.listeners.HiltInjectedFragment;
import ui.OpenSettingsListener;

public class SettingsFragment extends HiltInjectedFragment {

    /**
     * Filled by refreshSettings when My Settings is available and read by onClick to launch the
     * web view. It stays unset when the row is hidden.
     */
    public String mySettingsTitle;
    public String mySettingsUrl;
    /**
     * Opening account preferences is skipped while this is null.
     */
    public FlowNavigator accountPreferencesHelper;
    public final View.OnClickListener rememberDeviceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The switch has already toggled when onClick runs. Unchecked therefore means the user
            // is turning the feature off, and the session setting is left unchanged until the
            // dialog answers.
            if (!rememberDeviceSwitch.isChecked()) {
                FragmentManager fm = getFragmentManager();
                AlertDialogs dialog = (AlertDialogs) fm.findFragmentByTag("REMEMBER_DEVICE_DIALOG_TAG");
                // Looking the dialog up by tag stops repeated taps from stacking confirmation
                // dialogs.
                if (dialog == null) //only if this dialog is not already open
                {
                    AlertDialogs.newConfirmation(
                            Utils.getStringResource(R.string.AlertTitle_Confirmation),
                            Utils.getStringResource(R.string.remember_device_alert_message),
                            Utils.getStringResource(R.string.remember_device_alert_dialog_button_label),
                            new DialogConfirmationEvent(),
                            Utils.getStringResource(R.string.dialog_fragment_negative_button),
                            new DialogRejectionEvent()).show(fm, "REMEMBER_DEVICE_DIALOG_TAG");
                }
            } else {
                // Turning the feature on needs no confirmation and is saved to the session at
                // once.
                rememberDeviceSwitch.setChecked(true);
                SessionManager.getInstance().setRememberDeviceEnabled(true);
            }
        }
    };
    public final View.OnTouchListener rememberDeviceTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ignore drags so the switch only changes through clicks
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
    };
    /**
     * Assigned only in refreshSettings' visible-row branch. The bus handlers below write to it.
     */
    public SwitchMaterial rememberDeviceSwitch;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.settings_layout, container, false);
        return rootView;
    }

    @Override
    public final void onResume() {
        // Registration precedes refreshSettings, and unregistration in onPause matches it, so
        // dialog answers are received only while resumed.
        Utils.getInstance().register(this);
        super.onResume();
        refreshSettings();
    }

    @Override
    public final void onPause() {
        Utils.getInstance().unregister(this);
        super.onPause();

    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // When the session hides settings, back is left to the base class instead of finishing the
        // host.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SessionManager.getInstance().hideSettings) {
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshSettings();
    }

    public final void refreshSettings() {
        // Whenever a session is active the timer is built from the hashed device id. It stays null
        // otherwise.
        String newUserDeviceId;
        LaunchTimer timer = null;

        if (BaseFragment.isSessionActive()) {
            showHostDialog(0);
            newUserDeviceId = SecurityHelper.getHashedDeviceId();
            timer = new LaunchTimer(newUserDeviceId);
        }
        final TextView push = (TextView) findViewByIdSafe(R.id.push_notifications_row);
        if (push != null) {
            // Without a session, or with push disabled, the row is hidden and also made
            // unclickable.
            if (!BaseFragment.isSessionActive() || !Utils.isPushEnabled()) {
                push.setVisibility(View.GONE);
                push.setClickable(false);
            } else {
                push.setVisibility(View.VISIBLE);
                push.setClickable(true);
                push.setOnClickListener(this);
            }
        }
        // Each branch after the first runs only with an active session, so timer is never null
        // there. A username login hides the row unless "rememberDevice" is stored true. A
        // fingerprint login hides it unless the timer's "FINGERPRINT_OOB" flag is true, and the
        // flag defaults to false.
        if (!BaseFragment.isSessionActive()) {
            hideRememberDeviceRow();
        } else if (PreferenceStore.getString(PreferenceKeys.getLoginType()).equals("username_login") && !PreferenceStore.getBoolean("rememberDevice")) {
            hideRememberDeviceRow();
        } else if (PreferenceStore.getString(PreferenceKeys.getLoginType()).equals("fingerprint_login") && timer != null && !timer.getBoolean("FINGERPRINT_OOB", false)) {
            hideRememberDeviceRow();
        } else {
            rememberDeviceSwitch = (SwitchMaterial) findViewByIdSafe(R.id.remember_device_switch);
            findViewByIdSafe(R.id.remember_device_row).setVisibility(View.VISIBLE);
            rememberDeviceSwitch.setVisibility(View.VISIBLE);
            SessionManager sessionManager = SessionManager.getInstance();
            // The switch mirrors the session value each time the screen refreshes, which also
            // undoes any toggle whose dialog never answered.
            rememberDeviceSwitch.setChecked(sessionManager.isRememberDeviceEnabled());
            rememberDeviceSwitch.setOnClickListener(rememberDeviceClickListener);
            rememberDeviceSwitch.setOnTouchListener(rememberDeviceTouchListener);
        }
        //my settings
        Context context = Utils.appContext;
        SettingsConfiguration settingsConfig = ServiceLocator.getService(SettingsConfiguration.class);
        SettingsConfiguration.MySettingsConfiguration config = settingsConfig.getMySettingsConfiguration();

        TextView mySettings = (TextView) findViewByIdSafe(R.id.my_settings_row);

        // Title and URL are cached in fields because onClick needs them later. When My Settings is
        // unavailable the row is hidden and gets no listener.
        if (Utils.isMySettingsAvailable(config)) {
            mySettingsTitle = Utils.getMySettingsTitle();
            mySettings.setText(mySettingsTitle);
            mySettings.setContentDescription(mySettingsTitle);
            mySettings.setOnClickListener(this);
            mySettingsUrl = config.getMySettingsURL().toString();
        } else {
            mySettings.setVisibility(View.GONE);
        }

        //Biometric unlock
        TextView fingerprintHeading = (TextView) findViewByIdSafe(R.id.biometric_settings_row);
        TextView fingerprintState = (TextView) findViewByIdSafe(R.id.biometric_state);
        Group fingerprintSettingsGroup = (Group) findViewByIdSafe(R.id.biometric_unlock_group);
        // Every view in the biometric group gets this fragment as its click listener, so tapping
        // the heading or the state opens the same settings screen.
        for (int refId : fingerprintSettingsGroup.getReferencedIds()) {
            final View referencedView = findViewByIdSafe(refId);
            referencedView.setOnClickListener(this);
        }
        // The heading label and the status text come from the biometric helpers, so they match the
        // available hardware and the current enrolment state.
        if (BiometricUtils.isBiometricAvailable(requireContext())) {
            fingerprintSettingsGroup.setVisibility(View.VISIBLE);
            fingerprintHeading.setText(BiometricUtils.getBiometricLabel(getHostContext()));
            FingerprintSettingsPresenter presenter = FingerprintSettingsPresenter.getInstance();
            String text = presenter.getStatusText();
            fingerprintState.setText(text);
            fingerprintState.setContentDescription(text);
        } else {
            fingerprintSettingsGroup.setVisibility(View.GONE);
        }

        // Version
        TextView appVersion = (TextView) findViewByIdSafe(R.id.app_version_value);
        String version = Utils.getAppVersionName();
        appVersion.setText(version);
        appVersion.setContentDescription(version);

        // Last Login
        TextView userLastLoginRow = (TextView) findViewByIdSafe(R.id.user_last_login_row);
        TextView userLastLogin = (TextView) findViewByIdSafe(R.id.user_last_login_value);

        String lastLogin = SessionManager.getInstance().lastLogin;
        String formatStr = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy);
        // Falls back to a fixed pattern when the string resource yields null.
        if (formatStr == null) {
            formatStr = "EEE, MMM d, yyyy";
        }
        String lastLoginStr = DateFormatter.formatDate(lastLogin, formatStr);

        // The last-login row, its value and the separator are shown or hidden together. They need
        // an active session and a non-empty formatted date, so a date that cannot be formatted
        // hides all three.
        if (BaseFragment.isSessionActive() && !TextUtils.isEmpty(lastLoginStr)) {
            userLastLogin.setText(lastLoginStr);
            userLastLogin.setContentDescription(lastLoginStr);
            userLastLoginRow.setVisibility(View.VISIBLE);
            userLastLogin.setVisibility(View.VISIBLE);
            findViewByIdSafe(R.id.settings_separator).setVisibility(View.VISIBLE);
        } else {
            userLastLoginRow.setVisibility(View.GONE);
            userLastLogin.setVisibility(View.GONE);
            findViewByIdSafe(R.id.settings_separator).setVisibility(View.GONE);
        }
        TextView quickBalanceRow = (TextView) findViewByIdSafe(R.id.quick_balance_row);
        // Quick balance is hidden for a blocked session even when the feature is enabled.
        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled() && !SessionManager.getInstance().blocked) {
            quickBalanceRow.setVisibility(View.VISIBLE);
            quickBalanceRow.setOnClickListener(this);
        } else {
            quickBalanceRow.setVisibility(View.GONE);
        }

        TextView accountPreferencesRow = (TextView) findViewByIdSafe(R.id.account_preferences_row);
        if (accountPreferencesRow != null) {
            // The row needs an active session, an unblocked user and account preferences enabled
            // in configuration. If any of these fails it is hidden and made unclickable.
            if (!BaseFragment.isSessionActive() || SessionManager.getInstance().blocked || !ServiceLocator.getService(AccountPreferencesConfiguration.class).getEnabled()) {
                accountPreferencesRow.setVisibility(View.GONE);
                accountPreferencesRow.setClickable(false);
            } else {
                accountPreferencesRow.setVisibility(View.VISIBLE);
                accountPreferencesRow.setClickable(true);
                accountPreferencesRow.setOnClickListener(this);
            }
        }
    }

    /**
     * Hides both the row and the switch, since refreshSettings can show the switch on its own.
     */
    public final void hideRememberDeviceRow() {
        findViewByIdSafe(R.id.remember_device_row).setVisibility(View.GONE);
        findViewByIdSafe(R.id.remember_device_switch).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the row ids wired up in refreshSettings reach this method. Any other id does
        // nothing.
        int id = view.getId();
        if (id == R.id.my_settings_row) {
            // Each launch path records a known-feature key first. For biometrics the key is
            // recorded only with an active session.
            Utils.saveKnownFeature("my_settings_feature");
            Intent intent = new Intent(getHostContext(), MySettingsActivity.class);
            intent.putExtra("KEY_SSO_WEBVIEW_TITLE", mySettingsTitle);
            intent.putExtra("KEY_SSO_REQUEST_URL", mySettingsUrl);
            startActivity(intent);
        } else if (id == R.id.biometric_settings_row || id == R.id.biometric_state) {
            if (BaseFragment.isSessionActive()) {
                Utils.saveKnownFeature("fingerprint_feature");
            }
            Intent fingerprintSettings = new Intent(getHostContext(), FingerPrintSettingsActivity.class);
            startActivity(fingerprintSettings);
        } else if (id == R.id.push_notifications_row) {
            // Without the notification permission a non-cancelable dialog offers OK to dismiss or
            // a button that opens system settings. The push screen opens only once the permission
            // is granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getHostContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.settings_notifications_dialog_title)
                        .setMessage(R.string.settings_notifications_dialog_message)
                        .setNegativeButton(R.string.AlertButton_OK, new DismissDialogListener())
                        .setPositiveButton(R.string.gotosetting_btn, new OpenSettingsListener())
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Utils.saveKnownFeature("push_notification_feature");
                Intent pushNotification = new Intent(getHostContext(), PushNotificationActivity.class);
                startActivityForResult(pushNotification, 1001);
            }
        } else if (id == R.id.quick_balance_row) {
            Intent quickAccess = new Intent(getHostContext(), QuickAccessActivity.class);
            startActivity(quickAccess);
        } else if (id == R.id.account_preferences_row) {
            // Skipped when no helper is set or the fragment is detached. Analytics are tracked and
            // flushed right after the launch.
            if (accountPreferencesHelper != null && getActivity() != null) {
                accountPreferencesHelper.openLogin(getActivity());
                AnalyticsTracker.trackActivity(getActivity());
                AnalyticsTracker.trackState(IfsAppState.TRACK_ACCOUNT_PREFERENCES_LAUNCH);
                AnalyticsTracker.flush();
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent confirmationEvent) {
        SessionManager.getInstance().setRememberDeviceEnabled(false);
        rememberDeviceSwitch.setChecked(false);
    }

    @com.squareup.otto.Subscribe
    public void onRejectionEvent(DialogRejectionEvent rejectionEvent) {
        rememberDeviceSwitch.setChecked(true);
    }

}
