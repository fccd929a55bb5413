/*
 * Shows a JavaScript-enabled web view that loads an SSO URL, taken from the launch intent extras,
 * with API headers, keeping loading dialog 102 up while each page loads. Redirects to the cma
 * scheme that carry a response value are caught, and after a delay the user is sent back to login
 * with a matching flag. Load errors open an error screen and finish this one; SSL errors cancel
 * the load and show an alert whose button finishes the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AlertDialogHelper;
import app.p2p.screens.BaseFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

import session.SessionManager;

/**
 * Launches a webview that loads an SSO url.
 */
public class MySettingsFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public WebView webView;

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeaderMode(0);

        webView = (WebView) findView(R.id.my_settings_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Form data is not saved, and zoom controls are off.
        webSettings.setSaveFormData(false);
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Requires launch extras holding KEY_SSO_REQUEST_URL.
        Bundle args = getLaunchIntent().getExtras();
        String url = args.getString("KEY_SSO_REQUEST_URL");
        Utils.logError();
        webView.loadUrl(url, ApiHeaders.buildHeaders());
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }


    public final class SsoWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            Uri url = request.getUrl();
            String urlString = url.toString();
            String scheme = url.getScheme();
            // Only cma URLs beginning with the response prefix are consumed; any other cma URL, or
            // an exception while parsing, falls through to false so the web view loads it.
            if (scheme.startsWith("cma")) {
                // catch redirect responses sent to the app scheme
                try {
                    if (urlString.startsWith("cma://?response=")) {

                        String extraString = urlString.substring(16);

                        if (extraString.startsWith("lockout")) {
                            redirectToLogin("too_many_attempts");
                        } else if (extraString.startsWith("stopped")) {
                            redirectToLogin("service_stopped");
                        } else if (extraString.startsWith("userHold")) {
                            redirectToLogin("user_on_hold");
                        }
                        // An unrecognized response value is still consumed, with no redirect.
                        return true;
                    }
                } catch (Throwable e) {
                }
            }
            return false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Utils.logError();
            return super.shouldOverrideUrlLoading(view, url);
        }


        /**
         * The flag name becomes a boolean extra on the login intent; the redirect happens only if
         * the session has expired or pre-login is pending.
         */
        public final void redirectToLogin(final String whatError) {
            // after a delay, send the user back to the login screen with the given error flag
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SessionManager.getInstance().sessionExpired || BaseLoginFragment.isPreLoginPending) {
                        loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtra(whatError, true);

                        if (isSessionActive()) {
                            logoutToLogin(true, true);
                        }
                        restartApp();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration)); // give it time to complete
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            // Pairs with onPageStarted, so the loading dialog is up for exactly the time a page is
            // loading.
            dismissDialogById(102);
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            showDialogById(102);
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // This older callback receives numeric error codes, which are checked below.
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("about:blank");    // Stops endless loading of the webpage.

            String title;

            Utils.logError();
            final Intent errorIntent = new Intent(Utils.appContext, SSOErrorActivity.class);

            // The page title is read from the same launch extras as the URL and forwarded to the
            // error screen.
            title = getLaunchIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE");

            errorIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
            errorIntent.putExtra("KEY_SSO_FINISH_ACTIVITY", true);

            // Only a timeout or an authentication failure asks the error screen to show its logout
            // option.
            if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                errorIntent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
            }

            startActivity(errorIntent);
            // This screen finishes once the error screen has been started.
            finishActivity();
        }

        @Override
        public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            Objects.toString(error);
            Utils.logError();
            // The load is cancelled rather than allowed to proceed, then an alert whose button
            // dismisses it and finishes the activity is shown.
            handler.cancel();
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    dialogInterface.dismiss();
                    finishActivity();
                }
            };
            AlertDialogHelper.show(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, onClickListener);
        }

    }
}
