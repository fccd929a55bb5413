package com.banking.bankinglibrary.pushcampaign.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.deeplink.DeepLinkHandler;

/**
 * Opens an app link (from a push campaign or a cross-sell page): the "stdLink" extra, or else the
 * intent's data, goes to DeepLinkHandler. The screen goes away once the target screen shows, or
 * when the dialog about an unavailable link is closed.
 */
public class DeepLinkActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            handle(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        Uri uri = null;
        String stdLink = intent.getStringExtra("stdLink");
        if (!TextUtils.isEmpty(stdLink)) {
            uri = Uri.parse("stdlink://" + stdLink);
        } else if (intent.getData() != null) {
            uri = intent.getData();
        }
        if (uri == null) {
            finish();
            return;
        }
        DeepLinkHandler.handleDeepLink(this, uri);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isChangingConfigurations()) {
            finish();
        }
    }
}
