package com.banking.nydig.flow.webview.controller;

import android.webkit.CookieManager;

import com.banking.nydig.flow.base.controller.BaseController;

import logging.AppLogger;

/**
 * Injection base of the crypto web view screen (injection runs through InjectableActivity once a
 * context is available), with the web view setup it needs.
 */
public abstract class Hilt_NydigWebViewController extends BaseController {

    /** Pages of the crypto partner keep their session cookies. */
    public void setupWebView() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void onEmptyUrl() {
        AppLogger.logError("Web view opened without a URL");
    }
}
