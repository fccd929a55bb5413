/*
 * Lets the user reorder quick balance accounts in a fragment and sends the new order to the
 * server. The editing flag is switched by the start and done action items. It decides which of the
 * two items is shown and whether the fragment is in editing mode. Done also saves when the adapter
 * reports a changed order: the accounts are turned into JSON and posted to the sort-order URL with
 * the stored quick balance token and enabled id. Errors that come later go through
 * QuickBalanceManager's error callback to the fragment. While resumed, the activity is registered
 * for events, and a quick-balance-disabled event hides both sorting items.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceIdProvider;
import app.common.PreferenceStore;
import events.QuickBalanceDisabledEvent;

import connection.ServiceLocator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import json.JsonHelper;

import credentials.AccessCredentials;

import java.util.ArrayList;

import tracking.AnalyticsTracker;

import com.squareup.otto.Subscribe;

/**
 * sorting the quick balance accounts
 */

public class QuickBalanceSortingActivity extends IFSActivityController {
    /**
     * Saved under "QB_EDIT_STATE" and restored in onCreate; false on a fresh start.
     */
    public boolean editing;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentLayout(R.layout.quick_balance_sorting_activity, false, new int[]{R.id.fragment_quick_balance_sort});
        String screenTitle = Utils.getStringResource(R.string.qb_account_order_label);
        if (!TextUtils.isEmpty(screenTitle)) {
            actionBarWrapper.setTitleText(screenTitle);
        }

        // show back button and done button
        if (ColorContainer.getInstance().assetIsLight()) {
            // The menu resource must be chosen before onCreateOptionsMenu inflates
            // actionBarWrapper.menuResource.
            actionBarWrapper.menuResource = R.menu.ab_qb_sort_menu;
        } else {
            actionBarWrapper.menuResource = R.menu.ab_qb_sort_menu_dark;
        }
        actionBarWrapper.setBackArrowVisible(true);

        if (null != savedInstanceState) {
            editing = savedInstanceState.getBoolean("QB_EDIT_STATE", false);
        }
        // Applies the restored mode to the action items and fragment without saving, since nothing
        // has been confirmed yet.
        updateSortingMode(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle oldState) {
        super.onSaveInstanceState(oldState);
        oldState.putBoolean("QB_EDIT_STATE", editing);
    }

    @Override
    public final void onPause() {
        // Registered in onResume and unregistered here, so events reach this activity only while
        // it is resumed.
        Utils.getInstance().unregister(this);

        super.onPause();
        AnalyticsTracker.detach();
    }

    @Subscribe
    public void onQuickBalanceDisabled(QuickBalanceDisabledEvent message) {
        actionBarWrapper.setItemVisible(R.id.qb_done_sorting, false);
        actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, false);
        actionBarWrapper.setItemVisible(R.id.qb_start_sorting, false);
        actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, false);
    }

    @Override
    public final void onResume() {
        Utils.getInstance().register(this);

        super.onResume();
        AnalyticsTracker.attach(this);

        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_SORTING);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(actionBarWrapper.menuResource, menu);
        // show no menu
        setActionItemsVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public final boolean onActionItemSelected(int itemId) {
        if (R.id.qb_done_sorting == itemId) {
            editing = false;
            updateSortingMode(true);
            return true;
        } else if (R.id.qb_start_sorting == itemId) {
            editing = true;
            updateSortingMode(false);
            return true;
        }
        return super.onActionItemSelected(itemId);
    }

    /**
     * Shows exactly one of the two items: with editing true, done is visible and enabled and start
     * is hidden and disabled; with editing false, the reverse.
     */
    public final void updateSortingMode(boolean saveData) {
        actionBarWrapper.setItemVisible(R.id.qb_done_sorting, editing);
        actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, editing);
        actionBarWrapper.setItemVisible(R.id.qb_start_sorting, !editing);
        actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, !editing);

        QuickBalanceSortingFragment frag = (QuickBalanceSortingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_quick_balance_sort);
        // If the fragment is not found, only the action items are updated.
        if (null != frag) {
            if (editing) {
                // Editing is started or stopped only when the fragment is not already in that
                // mode.
                if (!frag.editing) {
                    frag.startEditing();
                }
            } else {
                if (frag.editing) {
                    frag.stopEditing();
                }

                // save the new account order when it changed
                if (saveData && (null != frag.adapter)) {
                    // OR-ing keeps an earlier unsaved change, and resetting orderChanged stops the
                    // same reorder from being counted twice. For example, dataChanged false and
                    // orderChanged true become true and false.
                    frag.dataChanged |= frag.adapter.orderChanged;
                    frag.adapter.orderChanged = false;
                    if (frag.dataChanged) {
                        ArrayList accounts = frag.adapter.balances;

                        // Starts as FAILURE, so if the request throws, the network error branch
                        // below still runs.
                        ApigeeConnection.ReturnType result = ApigeeConnection.ReturnType.FAILURE;
                        frag.onSessionTimeout();

                        // Marks a save as in flight; it is cleared here only when the request
                        // fails at once.
                        frag.waitingSave = true;

                        QuickBalanceManager qbController = QuickBalanceManager.getInstance();
                        FragmentActivity frgActivity = frag.getActivity();
                        QuickBalanceSortingFragment.SortingCallback callback = new QuickBalanceSortingFragment.SortingCallback(frag);
                        // Any old pending error is cleared and the fragment's callback installed
                        // before the request, so errors from this save go to this fragment.
                        qbController.pendingError = null;
                        qbController.errorCallback = callback;

                        String stringUrl = QuickBalanceManager.getQuickBalanceMode();
                        ApigeeConnection apigeeConnection = ServiceLocator.getConnection(Utils.appContext, stringUrl);

                        String token = Utils.getAccessToken();
                        String userId = Utils.getUserId();
                        Utils.getUserId();
                        AccessCredentials credential = new AccessCredentials(token, userId);

                        //Load pref values
                        String authorizationToken = PreferenceStore.getString("qb_oauth_token");

                        // The sort-order URL is filled in with the fiid resource and the stored
                        // quick balance enabled id.
                        String setSortOrderURL = Utils.buildServiceUrl(Utils.getFormattedString(R.string.set_sort_order_url, new Object[]{Utils.getStringResource(R.string.fiid), PreferenceStore.getString("qb_enabled_id")}));
                        QuickBalanceAccountOrder reSortJSON = new QuickBalanceAccountOrder();
                        reSortJSON.addAccounts(accounts);
                        // The account list, in its current adapter order, becomes the JSON request
                        // body.
                        String orderJSONData = new JsonHelper().toJson(reSortJSON);

                        QuickBalanceManager.ErrorRelay relay = qbController.new ErrorRelay();

                        try {
                            // The request carries the credential, device id, app id, stored token,
                            // URL, fiid, enabled id, app type and JSON body; the relay goes with
                            // it for error reporting.
                            result = apigeeConnection.fetchStatement(frgActivity, credential, DeviceIdProvider.getDeviceId(),
                                    Utils.getStringResource(R.string.intuit_appid), authorizationToken, setSortOrderURL,
                                    Utils.getStringResource(R.string.fiid), PreferenceStore.getString("qb_enabled_id"),
                                    Utils.getAppTypeValue(AppConstants.AppType.MOBILE),
                                    orderJSONData, relay);
                        } catch (Exception accountException) {
                            // Any exception is treated the same as a FAILURE return.
                            result = ApigeeConnection.ReturnType.FAILURE;
                            accountException.toString();
                            Utils.logDebug();
                        }
                        // Only an immediate FAILURE shows the network error and clears the pending
                        // flag here; any other return shows nothing at this point.
                        if (result == ApigeeConnection.ReturnType.FAILURE) {
                            String descriptionText = Utils.getStringResource(R.string.Network_Error);
                            frag.showErrorAndRefresh(R.string.AlertTitle_Sorry, descriptionText);
                            frag.waitingSave = false;
                        }
                    }
                }
            }
        }
    }
}
