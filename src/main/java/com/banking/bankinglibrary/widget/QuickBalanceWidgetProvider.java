/*
 * onReceive passes every broadcast to the base class; for ACTION_UPDATE it also finds all widget
 * ids of this provider and runs onUpdate on them. onUpdate builds one RemoteViews with both text
 * views cleared. It pushes those cleared views when there is no token, quick balance is off, or
 * the user agent cannot be built. Otherwise it asks an Apigee connection for balances and fills
 * the views in the callback; on error the cleared views are pushed. All widgets share the same
 * views object and ids array.
 */
package com.banking.bankinglibrary.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.BalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import app.client.ClientInfo;
import app.common.DeviceIdProvider;
import app.common.PreferenceStore;
import app.services.ServiceLocator;
import di.com.commonmodule.datacontainers.WearBalance;

/**
 * Home screen quick balance widget. The update action, sent when quick balance is turned on or off,
 * refreshes every placed widget.
 */
public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_UPDATE = "com.banking.bankinglibrary.widget.action.UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts itself, including the system
        // update that calls onUpdate.
        super.onReceive(context, intent);
        if (ACTION_UPDATE.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Ids of every placed instance of this provider; the array is empty when none are on
            // the home screen.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, QuickBalanceWidgetProvider.class));
            onUpdate(context, manager, ids);
        }
    }

    /**
     * Shows quick balance's accounts and their balances, fetched as the quick balance screen fetches
     * them; with quick balance off the widgets are left empty.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_current_balance_layout);
        // Cleared first so every exit path shows blank text rather than older balances.
        views.setTextViewText(R.id.text_outstanding, "");
        views.setTextViewText(R.id.text_outstanding_val, "");
        String token = PreferenceStore.getString("qb_oauth_token");
        // Both a stored token and the on flag are required; either missing leaves the widgets
        // blank.
        if (token == null || !PreferenceStore.getBoolean("is_quickbalance_on")) {
            manager.updateAppWidget(ids, views);
            return;
        }
        String id = PreferenceStore.getString("qb_enabled_id");
        String fiid = Utils.getStringResource(R.string.fiid);
        // The accounts URL is formatted from get_accounts_url with the FI id and the enabled id,
        // then passed through buildQuickBalanceUrl.
        String url = Utils.buildQuickBalanceUrl(Utils.getFormattedString(R.string.get_accounts_url, fiid, id));
        String agent;
        try {
            agent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
        } catch (Exception e) {
            manager.updateAppWidget(ids, views);
            return;
        }
        // The connection type follows QuickBalanceManager's current mode; the widgets change only
        // when one of the callbacks runs.
        ServiceLocator.createApigeeConnection(context, QuickBalanceManager.getInstance().getQuickBalanceMode()).fetchBalances(context,
                new ClientInfo(Utils.getLocalIpAddress(), Utils.getUa()), DeviceIdProvider.getDeviceId(), token, url, fiid, id,
                agent, new BalanceCallback() {
                    @Override
                    public void onBalancesLoaded(ArrayList<WearBalance> balances) {
                        StringBuilder names = new StringBuilder();
                        StringBuilder amounts = new StringBuilder();
                        // Each balance adds one line to each column: for "Checking" and "Savings",
                        // names become "Checking\nSavings\n", and amounts hold each current
                        // balance formatted by Utils.formatCurrency, one per line.
                        for (WearBalance balance : balances) {
                            names.append(balance.getDisplayName()).append('\n');
                            amounts.append(Utils.formatCurrency(balance.getCurrentBalance())).append('\n');
                        }
                        // trim removes the trailing newline; an empty balance list gives empty
                        // text in both views.
                        views.setTextViewText(R.id.text_outstanding, names.toString().trim());
                        views.setTextViewText(R.id.text_outstanding_val, amounts.toString().trim());
                        manager.updateAppWidget(ids, views);
                    }

                    @Override
                    public void onError(ApigeeConnection.ErrorType errorType) {
                        // On error the widgets get the cleared views, so no balance is shown.
                        manager.updateAppWidget(ids, views);
                    }
                });
    }
}
