/*
 * Handles an incoming link and always finishes without staying on screen. Only quick-link paths
 * are acted on. Opened while logged out, such a link is stored as JSON with the current time under
 * LAST_UNAUTHORISED_APP_LINK, and login is started. Opened while logged in, it is redirected
 * through RedirectHandler when it has a page id; otherwise it is flagged as pending, handed to
 * deep-link handling and logged as expired.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.banking.bankinglibrary.utils.Utils;

import app.common.PreferenceStore;
import app.common.QuickLinkHelper;
import app.common.RedirectHandler;
import common.UnauthorisedLink;

import app.bridge.util.AppUtils;

import app.flow.nav.FlowNavigator;

import session.SessionManager;

import tracking.AnalyticsTracker;

import app.ui.AppLinkInjector;
import app.ui.AppLinkNetworkListener;

import java.util.Objects;

public class AppLinkActivity extends AppLinkInjector {
    /** Set by injection. */
    public FlowNavigator navigator;
    /** The navigator that runs the link's action once the expired-link call answers. */
    public FlowNavigator actionHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied after super.onCreate, so it holds whatever navigator has been injected by then.
        actionHandler = navigator;
        Objects.toString(getIntent().getData());
        Utils.logError();
        RedirectHandler handler = new RedirectHandler(this);
        // Any URI that is not a quick-link path only logs an error before the activity finishes.
        if (RedirectHandler.isQuickLinkPath(getIntent().getData())) {
            if (!SessionManager.getInstance().loggedIn) {
                // Remember the link so it can be opened after login.
                String url = getIntent().getData().toString();
                UnauthorisedLink cachedAppLink = new UnauthorisedLink(url, System.currentTimeMillis());
                PreferenceStore.putString("LAST_UNAUTHORISED_APP_LINK", new Gson().toJson(cachedAppLink));
                startActivity(new Intent(this, LoginActivity.class));
            } else if (!TextUtils.isEmpty(QuickLinkHelper.findLinkPageId(getIntent().getData()))) {
                handler.handleRedirect(this, getIntent().getData());
            } else {
                SessionManager.getInstance().pendingAppLink = true;
                AnalyticsTracker.trackActivity(this);
                AppUtils.handleDeepLink(getIntent().getData());
                AppUtils.logExpiredLink(getIntent().getData(), new AppLinkNetworkListener(this));
            }
        } else {
            Objects.toString(getIntent().getData());
            Utils.logError();
        }
        // Runs on every path, including right after LoginActivity is started.
        finish();
    }
}
