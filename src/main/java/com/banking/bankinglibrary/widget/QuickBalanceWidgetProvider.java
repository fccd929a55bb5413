package com.banking.bankinglibrary.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home screen quick balance widget. The update action, sent when quick balance is turned on or off,
 * refreshes every placed widget.
 */
public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_UPDATE = "com.banking.bankinglibrary.widget.action.UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_UPDATE.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, QuickBalanceWidgetProvider.class));
            onUpdate(context, manager, ids);
        }
    }
}
