/*
 * Settings screen with one switch that turns quick balance on or off for this device, plus a
 * disclaimer text taken from the institution configuration. A tap goes through
 * SwitchClickListener. It either writes the "is_quickbalance_on" preference directly, starts the
 * login flow with request 102, or shows one of the dialogs built in createDialog. The fragment
 * registers itself as QuickBalanceManager.stateCallback in onActivityCreated and unregisters in
 * onDestroyView, and onStateChanged completes enabling when the manager reports state 0.
 * refreshSwitch always resets the switch from the stored preference, so the switch shows saved
 * state rather than the raw tap.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.PreferenceStore;
import listeners.DismissClickListener;
import app.listeners.DismissDialogListener;
import listeners.QuickBalanceDisableListener;
import app.listeners.QuickBalanceLogoutListener;
import app.listeners.QuickBalanceSettingsClickListener;
import app.listeners.QuickBalanceWearClickListener;
import app.bridge.util.ServiceLocator;
import app.p2p.screens.BaseFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tracking.AnalyticsTracker;

/**
 * Quickbalance Settings module
 */
public class QuickBalanceSettingsFragment extends BaseFragment implements QuickBalanceManager.StateCallback {
    public static final int NO_DIALOG_ID = 0;
    /**
     * Assigned in onActivityCreated. refreshSwitch and the click listener both dereference it, so
     * they require that step to have run.
     */
    public SwitchMaterial switchView;
    /**
     * Sends an explicit broadcast to QuickBalanceWidgetProvider with its UPDATE action. It uses
     * getActivity() as the context, so it must run while the fragment is attached.
     */
    public final void sendWidgetUpdate(){
        Context context = getActivity();
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);
        intent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        context.sendBroadcast(intent);
    }

    public final SwitchClickListener switchListener = new SwitchClickListener();

    /**
     * A SwitchMaterial toggles before its click listener runs, so isChecked() here is the state
     * the user is asking for.
     */
    private final class SwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Without a session, turning on shows dialog 8001 and turning off shows the 8002
            // confirmation. Neither path touches the preference here.
            if (!isSessionActive()) {
                if (switchView.isChecked()) {
                    startForResultWithCaller(8001);
                } else {
                    Utils.logError();
                    startForResultWithCaller(8002);
                }
                return;
            }
            // The enable path is checked in this order. If config disables the feature, dialog
            // 8004 is shown. If no qb_enabled_id is stored, the login flow starts. If an id is
            // stored but not registered, dialog 8005 is shown. If registered with an oauth token,
            // the widget is notified and quick balance is enabled. If registered without a token,
            // the login flow starts.
            if (switchView.isChecked()) {
                if (!QuickBalanceManager.getInstance().isQuickBalanceEnabledInConfig()) {
                    startForResultWithCaller(8004);
                } else if (PreferenceStore.containsKey("qb_enabled_id")) {
                    if (QuickBalanceManager.getInstance().isQuickBalanceRegistered()) {
                        if(PreferenceStore.containsKey("qb_oauth_token")){
                            sendWidgetUpdate();
                            enableQuickBalance();
                        }else{
                            startLoginFlow(QuickBalanceSettingsFragment.this);
                        }
                    } else {
                        startForResultWithCaller(8005);
                    }
                } else {
                    startLoginFlow(QuickBalanceSettingsFragment.this);
                }
            } else {
                // Disabling writes the flag first and then notifies the widget, so the broadcast
                // sees the new value. When quick balance is not registered, the 8002 confirmation
                // is shown instead.
                if (QuickBalanceManager.getInstance().isQuickBalanceRegistered()) {
                    disableQuickBalance();
                    sendWidgetUpdate();
                } else {
                    startForResultWithCaller(8002);
                }
            }
        }
    }

    /**
     * Static, and takes the fragment explicitly. It opens request 102 through that fragment, then
     * saves the quick balance guid and starts fetching balances on the manager.
     */
    public static void startLoginFlow(QuickBalanceSettingsFragment fragment) {
        fragment.startForResultWithCaller(102);
        QuickBalanceManager.getInstance().saveQuickBalanceGuid();
        QuickBalanceManager.getInstance().fetchQuickBalances();
    }

    private void disableQuickBalance() {
        // The stored id and token are removed only when wear access is absent or off.
        // QuickAccessFragment still compares qb_enabled_id for the wear row, so they are kept
        // while wear access is on.
        if(!PreferenceStore.containsKey("isWearPermissionEnabled") ||
                !PreferenceStore.getBoolean("isWearPermissionEnabled")) {
            QuickBalanceManager.getInstance();
            PreferenceStore.remove("qb_enabled_id");
            PreferenceStore.remove("qb_oauth_token");
        }
        // The flag is written false on both branches, and refreshSwitch then unchecks the switch
        // from that value.
        PreferenceStore.putBoolean("is_quickbalance_on", false);
        refreshSwitch();
    }

    /**
     * Runs the same steps as onStateChanged for state 0: sync, analytics event, flag true, switch
     * refresh. It does not send a widget broadcast; the caller does that.
     */
    private void enableQuickBalance() {
        final QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        quickBalanceManager.syncRegDDSettings();
        AnalyticsTracker.track(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
        PreferenceStore.putBoolean("is_quickbalance_on", true);
        refreshSwitch();
    }

    public final void refreshSwitch() {
        // The default of false means a missing key shows the switch as off.
        if (PreferenceStore.getBooleanOr("is_quickbalance_on", false)) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        showHostDialog(NO_DIALOG_ID);

        switchView = (SwitchMaterial) findViewByIdSafe(R.id.btn_qb_switch);
        switchView.setOnClickListener(switchListener);

        final QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        // stateCallback is one shared field on the singleton, so whichever settings fragment
        // registered last receives state changes.
        quickBalanceManager.stateCallback = this;

        // Must follow the switchView assignment above, since refreshSwitch sets its checked state.
        refreshSwitch();
        // The disclaimer is replaced only when the configuration service exists and its label is
        // non-empty. Otherwise the layout's own text stays.
        final FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getService(FISpecificConfiguration.class);
        if (fiSpecificConfiguration != null) {
            final String qbProductDisclosure = fiSpecificConfiguration.getQuickBalance().getQuickBalanceDisclaimer().getQBDisclaimerLabel().getString();
            if (!TextUtils.isEmpty(qbProductDisclosure)) {
                ((TextView) findViewByIdSafe(R.id.qb_disclaimer)).setText(qbProductDisclosure);
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        rootView = inflater.inflate(R.layout.qb_settings_layout, null);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The identity check avoids clearing a callback that a newer instance has already
        // registered.
        if (QuickBalanceManager.getInstance().stateCallback == this) {
            QuickBalanceManager.getInstance().stateCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Maps the request ids used by the switch listener to dialogs. Every dialog built here is
     * non-cancelable and ignores outside touches, so it closes only through its buttons. Any other
     * id goes to the base class.
     */
    @Override
    public final Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Used when turning on without a session. Its only button is handled by
            // QuickBalanceLogoutListener.
            case 8001: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setTitle(R.string.keyword_sorry)
                        .setMessage(Utils.getStringResource(R.string.login_to_enable_qb_message))
                        .setPositiveButton(R.string.AlertButton_OK, new QuickBalanceLogoutListener(this));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            // Confirmation used when turning off without a session or without registration. OK
            // goes to QuickBalanceDisableListener and Cancel to QuickBalanceSettingsClickListener.
            case 8002: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setMessage(Utils.getStringResource(R.string.disable_qb_message))
                        .setPositiveButton(R.string.AlertButton_OK, new QuickBalanceDisableListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new QuickBalanceSettingsClickListener(this));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            // Used when the configuration disables quick balance. Its only button is
            // DismissClickListener.
            case 8004: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
                builder
                        .setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                        .setPositiveButton(R.string.AlertButton_OK, new DismissClickListener());
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }

            // Used when an id is stored but quick balance is not registered. OK goes to
            // QuickBalanceWearClickListener.
            case 8005: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                        .setPositiveButton(R.string.AlertButton_OK, new QuickBalanceWearClickListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DismissDialogListener());
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            default:
                dialog = super.createDialog(id);
        }
        return dialog;
    }

    @Override
    public final void onStateChanged(int newState) {
        clearErrorState();
        if (newState == 0) {
            final QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
            quickBalanceManager.syncRegDDSettings();
            AnalyticsTracker.track(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
            PreferenceStore.putBoolean("is_quickbalance_on", true);
        }
        refreshSwitch();
        if (newState == 0) {
            Utils.logError();
            sendWidgetUpdate();
        }
        if (newState == 1) {
            Utils.logError();
        }
    }

}
