/*
 * Shows a quick-access menu with a current-device quick balance row, a wearable row and a sort
 * option, each opening its own settings activity. onCreateView inflates the layout, and
 * onActivityCreated shows or hides each row group from the QuickBalanceManager flags and wires
 * clicks on the visible ones. onResume recomputes both state labels from the session and
 * PreferenceStore each time the screen returns, and decides whether the sort option is shown. The
 * fragment itself is the click listener for every row, and onClick routes by view id.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.PreferenceStore;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

public class QuickAccessFragment extends BaseFragment {

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {

        // The key code is read from the event, not from the keyCode argument. Back closes the host
        // and consumes the event, while every other key falls through to the base class.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.onKeyDownEvent(keyCode, keyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isSessionActive()) {
            showHostDialog(0);
        }

        Group currentDeviceGroup = (Group) findViewByIdSafe(R.id.qb_current_device_group);
        Group androidWearGroup = (Group) findViewByIdSafe(R.id.qb_android_wear_group);
        // Every view referenced by the Group gets this fragment as its click listener, so tapping
        // either the row or its state label reaches onClick. A hidden group gets no listeners at
        // all.
        if (QuickBalanceManager.getInstance().isWearEnabled()) {
            androidWearGroup.setVisibility(View.VISIBLE);
            int[] familyGroupIds = androidWearGroup.getReferencedIds();
            for (int familyGroupId : familyGroupIds){
                findViewByIdSafe(familyGroupId).setOnClickListener(this);
            }
        } else {
            androidWearGroup.setVisibility(View.GONE);
        }
        if (QuickBalanceManager.getInstance().isFeatureEnabled()) {
            currentDeviceGroup.setVisibility(View.VISIBLE);
            int[] familyGroupIds = currentDeviceGroup.getReferencedIds();
            for (int familyGroupId : familyGroupIds){
                findViewByIdSafe(familyGroupId).setOnClickListener(this);
            }
        } else {
            currentDeviceGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The row id and its state label id lead to the same screen, because both were wired
        // through the same group in onActivityCreated.
        if (id == R.id.qb_current_device_row || id == R.id.qb_current_device_state) {
            // Feature keys are recorded only while a session is active. Navigation happens either
            // way.
            if (isSessionActive()) {
                Utils.saveKnownFeature("quick_balance_feature");
                Utils.saveKnownFeature("quick_balance_sort_feature");
            }
            Intent qbIntent = new Intent(getHostContext(), QuickBalanceSettingsActivity.class);
            startActivity(qbIntent);
        } else if (id == R.id.qb_android_wear_row || id == R.id.qb_android_wear_state) {
            if (isSessionActive()) {
                Utils.saveKnownFeature("wear_feature");
            }
            Intent androidWearSettingsIntent = new Intent(getHostContext(), AndroidWearSettingsActivity.class);
            startActivity(androidWearSettingsIntent);
        } else if (id == R.id.qb_sort_option) {
            Intent intent = new Intent(getHostContext(), QuickBalanceSortingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the framework adds the returned
        // view to the container itself.
        inflater = wrapInflater(inflater);

        // inflate layout
        rootView = inflater.inflate(R.layout.quick_access_layout, container, false);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The state label is chosen as follows. Logged out, it shows qb_in_use if the flag is on
        // and qb_off otherwise. Logged in with the flag on, it shows qb_on only when the session
        // deviceId equals the stored qb_enabled_id, and qb_in_use otherwise. Example: logged in,
        // flag true, deviceId "A", stored id "B" gives qb_in_use. While logged out, the label
        // never shows qb_on.
        TextView currentDeviceState = (TextView) findViewByIdSafe(R.id.qb_current_device_state);
        String qbDeviceState;
        QuickBalanceManager.getInstance();
        if (!SessionManager.getSession().loggedIn) {
            if (PreferenceStore.getBoolean("is_quickbalance_on")) {
                qbDeviceState = Utils.appContext.getResources().getString(R.string.qb_in_use);
            } else {
                qbDeviceState = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        } else {

            if (PreferenceStore.getBoolean("is_quickbalance_on")) {
                if (SessionManager.getSession().deviceId.equals(PreferenceStore.getString("qb_enabled_id"))) {
                    qbDeviceState = Utils.appContext.getResources().getString(R.string.qb_on);
                } else {
                    qbDeviceState = Utils.appContext.getResources().getString(R.string.qb_in_use);
                }
            } else {
                qbDeviceState = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        }
        // The same text is set as the content description so accessibility services announce the
        // state, not just the label.
        currentDeviceState.setText(qbDeviceState);
        currentDeviceState.setContentDescription(qbDeviceState);

        // The wear label follows the same rules, but keys on "isWearPermissionEnabled". It still
        // compares the device against qb_enabled_id.
        TextView wearState = (TextView) findViewByIdSafe(R.id.qb_android_wear_state);
        String wearAccessState;
        QuickBalanceManager.getInstance();
        if (!SessionManager.getSession().loggedIn) {
            if (PreferenceStore.getBoolean("isWearPermissionEnabled")) {
                wearAccessState = Utils.appContext.getResources().getString(R.string.qb_in_use);
            } else {
                wearAccessState = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        } else {
            if (PreferenceStore.getBoolean("isWearPermissionEnabled")) {
                if (SessionManager.getSession().deviceId.equals(PreferenceStore.getString("qb_enabled_id"))) {
                    wearAccessState = Utils.appContext.getResources().getString(R.string.qb_on);
                } else {
                    wearAccessState = Utils.appContext.getResources().getString(R.string.qb_in_use);
                }
            } else {
                wearAccessState = Utils.appContext.getResources().getString(R.string.qb_off);
            }
        }
        wearState.setText(wearAccessState);
        wearState.setContentDescription(wearAccessState);

        View sortOption = findViewByIdSafe(R.id.qb_sort_option);

        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        final boolean qbEnabled;
        final boolean quickAccessEnabled;
        // The sort option appears only with an active session, a registered quick balance, and at
        // least one of the two flags both stored and true. Example: registered, quick balance flag
        // false, wear flag true means it is shown. The click listener is attached only in the
        // visible case.
        if (!isSessionActive() ||
                !quickBalanceManager.isQuickBalanceRegistered()) {
            sortOption.setVisibility(View.GONE);
        } else {
            qbEnabled = PreferenceStore.containsKey("is_quickbalance_on") &&
                            PreferenceStore.getBoolean("is_quickbalance_on");
            quickAccessEnabled = PreferenceStore.containsKey("isWearPermissionEnabled") &&
                    PreferenceStore.getBoolean("isWearPermissionEnabled");
            if (!qbEnabled && !quickAccessEnabled) {
                sortOption.setVisibility(View.GONE);
            } else {
                sortOption.setVisibility(View.VISIBLE);
                sortOption.setOnClickListener(this);
            }
        }
    }
}
