/*
 * Shows one switch that grants or revokes wear access to quick balance, and keeps it in line with
 * the isWearPermissionEnabled preference. A click runs switchClickListener, which does one of
 * three things: opens a dialog built by createDialog, starts quick-balance setup, or writes the
 * preference and tells the watch through SendWearMessageIntentService on the /setPermission path.
 * refreshSwitchState redraws the switch from the preference after each change. It also does so
 * when QuickBalanceManager reports through onStateChanged, and when the com.banking.peer_enable
 * broadcast arrives while the fragment is resumed. The receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import app.common.PreferenceStore;

import app.p2p.screens.BaseFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.ConditionalCheckedSwitch;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;

import dialogs.DisableCancelListener;
import dialogs.DisableConfirmListener;
import dialogs.FeatureDisabledOkListener;
import dialogs.LoginPromptOkListener;
import dialogs.OthersDisableCancelListener;
import dialogs.OthersDisableConfirmListener;

import tracking.AnalyticsTracker;

public class AndroidWearSettingsFragment extends BaseFragment implements QuickBalanceManager.StateCallback
{
    public static final int DEFAULT_STATE;
    /**
     * Created in onCreateView and registered only between onResume and onPause; it redraws the
     * switch when MobileMessageListenerService broadcasts that the watch set permission.
     */
    public PeerReceiver peerReceiver;
    public IntentFilter peerFilter = null;
    public ConditionalCheckedSwitch qbSwitch;
    /**
     * Branches on the session and the switch's checked value. With no session, only a dialog is
     * shown. With a session, a checked switch takes the turn-off path and an unchecked one takes
     * the turn-on path.
     */
    public final View.OnClickListener switchClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Without an active session, a checked switch opens dialog 8002 (the disable prompt)
            // and an unchecked one opens 8001, which asks the user to log in.
            if (!BaseFragment.isSessionActive()) {
                if (AndroidWearSettingsFragment.this.qbSwitch.isChecked()) {
                    Utils.trace();
                    AndroidWearSettingsFragment.this.showDialog(8002);
                } else {
                    AndroidWearSettingsFragment.this.showDialog(8001);
                }
            } else if (AndroidWearSettingsFragment.this.qbSwitch.isChecked()) {
                QuickBalanceManager.getInstance();
                if (QuickBalanceManager.isQuickBalanceRegistered()) {
                    AndroidWearSettingsFragment fragment = AndroidWearSettingsFragment.this;
                    // If quick balance itself is not flagged on, the stored enabled id and OAuth
                    // token are removed too, so a later enable has to go through
                    // promptQuickBalanceSetup again.
                    if (!PreferenceStore.contains("is_quickbalance_on") || !PreferenceStore.getFlag("is_quickbalance_on")) {
                        QuickBalanceManager.getInstance();
                        PreferenceStore.remove("qb_enabled_id");
                        PreferenceStore.remove("qb_oauth_token");
                    }
                    // Revokes wear access and sends message type 1001 on /setPermission so the
                    // watch learns of the change; enableWearPermission builds the same intent with
                    // the flag set true.
                    PreferenceStore.putBoolean("isWearPermissionEnabled", false);
                    Intent i = new Intent(fragment.getHostContext(), SendWearMessageIntentService.class);
                    i.putExtra("message_type", 1001);
                    i.putExtra("message_path", "/setPermission");
                    fragment.startServiceFromFragment(i);
                    AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);
                    fragment.refreshSwitchState();
                } else {
                    AndroidWearSettingsFragment.this.showDialog(8002);
                }
            } else {
                QuickBalanceManager.getInstance();
                // Turn-on path. Feature off gives dialog 8004. No enabled id, or a registered id
                // with no token, starts setup. An id that is not registered gives dialog 8005.
                // Otherwise access is granted at once.
                if (!QuickBalanceManager.isFeatureEnabled()) {
                    AndroidWearSettingsFragment.this.showDialog(8004);
                } else if (PreferenceStore.contains("qb_enabled_id")) {
                    QuickBalanceManager.getInstance();
                    if (QuickBalanceManager.isQuickBalanceRegistered()) {
                        if (!PreferenceStore.contains("qb_oauth_token")) {
                            AndroidWearSettingsFragment.promptQuickBalanceSetup(AndroidWearSettingsFragment.this);
                        } else {
                            AndroidWearSettingsFragment.this.enableWearPermission();
                        }
                    } else {
                        AndroidWearSettingsFragment.this.showDialog(8005);
                    }
                } else {
                    AndroidWearSettingsFragment.promptQuickBalanceSetup(AndroidWearSettingsFragment.this);
                }
            }
        }
    };
    public final MoveTouchListener switchTouchListener = new MoveTouchListener();

    public final class PeerReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            AndroidWearSettingsFragment.this.refreshSwitchState();
        }
    }

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Shows dialog 102, saves the quick-balance GUID and starts fetching balances. The outcome
     * comes back through onStateChanged, because onActivityCreated made this fragment the
     * manager's state callback.
     */
    public static void promptQuickBalanceSetup(AndroidWearSettingsFragment settingsFragment)
    {
        settingsFragment.showDialog(102);
        QuickBalanceManager.getInstance();
        QuickBalanceManager.saveQuickBalanceGuid();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }

    @Override
    public final Dialog createDialog(int dialogId)
    {
        // Every dialog built here is made non-cancelable by the back key and by outside touch, so
        // the user must press a button; ids not listed fall through to BaseFragment.
        switch (dialogId) {
            case 8001:
                AlertDialog.Builder quickBalanceEnableDialog = new AlertDialog.Builder(getActivity());
                quickBalanceEnableDialog.setTitle(R.string.keyword_sorry).setMessage(Utils.getString(R.string.login_to_enable_qb_wear_message)).setPositiveButton(R.string.AlertButton_OK, new LoginPromptOkListener(this));
                Dialog enableDialog = quickBalanceEnableDialog.create();
                enableDialog.setCancelable(false);
                enableDialog.setCanceledOnTouchOutside(false);
                return enableDialog;
            case 8002:
                AlertDialog.Builder quickBalanceDisableDialog = new AlertDialog.Builder(getActivity());
                quickBalanceDisableDialog.setMessage(Utils.getString(R.string.disable_qb_wear_message)).setPositiveButton(R.string.AlertButton_OK, new DisableConfirmListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new DisableCancelListener());
                Dialog disableDialog = quickBalanceDisableDialog.create();
                disableDialog.setCancelable(false);
                disableDialog.setCanceledOnTouchOutside(false);
                return disableDialog;
            case 8004:
                AlertDialog.Builder qbNotSupportedDialog = new AlertDialog.Builder(getActivity());
                qbNotSupportedDialog.setTitle(Utils.getString(R.string.AlertTitle_Sorry));
                qbNotSupportedDialog.setMessage(Utils.getString(R.string.qb_feature_disabled_message)).setPositiveButton(R.string.AlertButton_OK, new FeatureDisabledOkListener());
                Dialog notSupportedDialog = qbNotSupportedDialog.create();
                notSupportedDialog.setCancelable(false);
                notSupportedDialog.setCanceledOnTouchOutside(false);
                return notSupportedDialog;
            case 8005:
                AlertDialog.Builder qbAsDisabledDialog = new AlertDialog.Builder(getActivity());
                qbAsDisabledDialog.setMessage(Utils.getString(R.string.disable_qb_for_others_message)).setPositiveButton(R.string.AlertButton_OK, new OthersDisableConfirmListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new OthersDisableCancelListener());
                Dialog asDisabledDialog = qbAsDisabledDialog.create();
                asDisabledDialog.setCancelable(false);
                asDisabledDialog.setCanceledOnTouchOutside(false);
                return asDisabledDialog;
            default:
                return super.createDialog(dialogId);
        }
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event)
    {
        // 4 is the back key
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    public final void enableWearPermission()
    {
        QuickBalanceManager.getInstance();
        // Pending setup is cleared before the flag is written and the watch is told, the same
        // order the service's own setup callback uses.
        QuickBalanceManager.clearPendingSetup();
        PreferenceStore.putBoolean("isWearPermissionEnabled", true);
        Intent i = new Intent(getHostContext(), SendWearMessageIntentService.class);
        i.putExtra("message_type", 1001);
        i.putExtra("message_path", "/setPermission");
        startServiceFromFragment(i);
        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        refreshSwitchState();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.qbSwitch = (ConditionalCheckedSwitch) findView(R.id.btn_qb_switch);
        this.qbSwitch.setOnClickListener(this.switchClickListener);
        this.qbSwitch.setOnTouchListener(this.switchTouchListener);
        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);
        // The manager holds a single state callback. MobileMessageListenerService replaces it with
        // its own when the watch asks for permission, so only the last one set is notified.
        QuickBalanceManager.getInstance().stateCallback = this;
        refreshSwitchState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = wrapInflater(inflater).inflate(R.layout.android_wear_settings_fragment_layout, null);
        this.peerReceiver = new PeerReceiver();
        // This action matches the broadcast MobileMessageListenerService sends after the watch
        // sets permission.
        this.peerFilter = new IntentFilter("com.banking.peer_enable");
        return rootView;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Must mirror the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.peerReceiver);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        getActivity().registerReceiver(this.peerReceiver, this.peerFilter);
    }

    public final void refreshSwitchState()
    {
        // Defaults to false when the preference is absent, so the switch starts off until
        // permission is granted.
        if (PreferenceStore.getBoolean("isWearPermissionEnabled", false)) {
            this.qbSwitch.setCheckedReal(true);
            return;
        }
        this.qbSwitch.setCheckedReal(false);
    }

    @Override
    public final void onStateChanged(int state)
    {
        // Called by QuickBalanceManager after setup. Permission is granted whatever the state;
        // states 0 and 1 only add a trace.
        dismissLoadingDialog();
        enableWearPermission();
        if (state == 0) {
            Utils.trace();
        }
        if (state == 1) {
            Utils.trace();
        }
    }
}
