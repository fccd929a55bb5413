package com.banking.bankinglibrary.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.activities.fragment.XSellFragment;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.XSellFragmentCallback;
import app.listeners.CallbackAdapter;

import app.adapters.AccountListAdapter;

import callbacks.OnErrorListener;
import callbacks.OnFinishListener;

public class XSellWebView extends WebView {

    public final Context context;
    public OnErrorListener errorListener;
    public OnFinishListener finishListener;
    public XSellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public XSellWebView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public XSellWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }


    /**
     * Every constructor runs this, so each instance gets the same settings and clients whatever
     * inflation path created it.
     */
    public final void init() {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setBlockNetworkImage(false);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setWebViewClient(new XSellWebViewClient());
        this.setWebChromeClient(new WebChromeClient());
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public final class XSellWebViewClient extends WebViewClient {

        /**
         * The finish listener must be a CallbackAdapter holding an AccountListAdapter.XSellViewHolder.
         * Its progress indicator is swapped for the web view.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            // The finish listener must be a CallbackAdapter whose target is an XSellViewHolder;
            // the holder's web view, not the view argument, is shown and its progress indicator
            // removed.
            if (finishListener != null) {
                AccountListAdapter.XSellViewHolder holder =
                        (AccountListAdapter.XSellViewHolder) ((CallbackAdapter) finishListener).target;
                holder.progressIndicator.setVisibility(View.GONE);
                holder.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logError();
            if (errorListener != null) {
                // The error listener must be an XSellFragmentCallback; its fragment shows the
                // error after the base handling and logging.
                XSellFragment fragment = ((XSellFragmentCallback) errorListener).fragment;
                fragment.showError();
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Apart from logging, the error is left to the base WebViewClient, whose handling
            // cancels the load.
            super.onReceivedSslError(view, handler, error);
            error.toString();
            Utils.logError();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean isSsoLink = true;
            super.shouldOverrideUrlLoading(view, request);
            String urlString = request.getUrl().toString();
            if (urlString == null || !urlString.startsWith("sso://")) {
                isSsoLink = false;
            }
            if (isSsoLink) {
                // Strip the "sso://" prefix
                String path = urlString.length() > 6 ? urlString.substring(6) : "";
                NavigationManager.navigate(context, path);
            } else if (Utils.isBlank(urlString) || !urlString.startsWith("stdlink://")) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(urlString));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    Utils.logError();
                }
            } else {
                Intent intent = new Intent(getContext(), DeepLinkActivity.class);
                intent.putExtra("stdLink", urlString.substring(10));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            // Returning true for every URL means the WebView itself never loads a clicked link.
            return true;
        }
    }

}
