/*
 * Shows a credential-recovery web page in a WebView and reads the outcome from navigations to
 * "cma:" URLs. Three recognised success pairs build an intent for LoginActivity, which is sent as
 * a local broadcast before the host closes. A cancel response closes the host, and a timeout
 * reason is only tracked. Any load or certificate error shows an alert whose button closes the
 * host. Cookies go through CookieSyncManager, which is created in onCreate, started in onResume,
 * stopped in onPause and synced after each page.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AlertDialogHelper;
import app.p2p.screens.BaseFragment;
import tracking.AnalyticsTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;

import java.util.Map;

public class ForgotPasswordFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;
    public WebView webView;

    public final class CredentialRecoveryWebClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // A progress dialog with id 102 is shown when a page starts and dismissed here, after
            // cookies are synced.
            CookieSyncManager.getInstance().sync();
            ForgotPasswordFragment.this.dismissDialogById(102);
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            ForgotPasswordFragment.this.showDialogById(102);
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Every load error goes through the SSL handler with a null handler and error, so it
            // gets the same alert and closes the host.
            onReceivedSslError(webView, null, null);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (sslErrorHandler != null) {
                // Cancelling the handler stops the request that had the certificate error.
                sslErrorHandler.cancel();
            }
            AlertDialogHelper.showAlert(ForgotPasswordFragment.this.getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    ForgotPasswordFragment.this.finishHost();
                }
            });
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("cma:") && url.contains("newUsername") && url.contains("newPassword")) {
                String[] params = url.substring(7).split("&");
                Context context = ForgotPasswordFragment.this.context;
                Intent intent = new Intent("FORGOT_PASSWORD_ACTION", null, context, LoginActivity.class);
                int matchedCount = 0;
                for (String param : params) {
                    String[] keyValue = param.split("=");
                    // Parts that do not split into exactly one key and one value are skipped and
                    // do not count.
                    if (keyValue.length == 2) {
                        if (keyValue[0].equals("response") && keyValue[1].equals("success")) {
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", true);
                        } else if (keyValue[0].equals("newUsername") && !TextUtils.isEmpty(keyValue[1])) {
                            intent.putExtra("KEY_TEMP_USERNAME", keyValue[1]);
                        } else {
                            if (!keyValue[0].equals("newPassword") || TextUtils.isEmpty(keyValue[1])) {
                                continue;
                            }
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", keyValue[1]);
                        }
                        matchedCount++;
                    }
                }
                // Only all three pairs, response=success plus a non-empty username and password,
                // send the broadcast and close the host; fewer leave the page open.
                if (matchedCount == 3) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_SUCCESS);
                    LocalBroadcastManager.getInstance(ForgotPasswordFragment.this.getActivity()).sendBroadcast(intent);
                    ForgotPasswordFragment.this.finishHost();
                }
            } else if (url.startsWith("cma:") && !url.contains("reason=")) {
                String[] keyValue = url.substring(7).split("=");
                if (keyValue[0].equals("response") && keyValue[1].equals("cancel")) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_CANCEL);
                    ForgotPasswordFragment.this.finishHost();
                }
            } else if (url.startsWith("cma:")) {
                for (String param : url.substring(7).split("&")) {
                    String[] keyValue = param.split("=");
                    // A reason=timeout pair is only tracked and does not close the page.
                    if (keyValue.length == 2 && keyValue[0].equals("reason") && keyValue[1].equals("timeout")) {
                        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_TIMEOUT);
                    }
                }
            }
            // Returns false for every URL, so the WebView handles each load itself and the "cma:"
            // handling above only adds side effects.
            return false;
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        WebView webView = (WebView) findViewSafe(R.id.forgot_password_web_view);
        this.webView = webView;
        // 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY.
        webView.setScrollBarStyle(33554432);
        this.webView.setScrollbarFadingEnabled(true);
        WebSettings settings = this.webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled, while saving passwords and form data is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        this.webView.setWebViewClient(new CredentialRecoveryWebClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        Intent hostIntent = getHostIntent();
        // URL and request headers come from the host intent; without the "WEBVIEW_REQUEST_URL"
        // extra nothing loads.
        if (hostIntent != null && hostIntent.hasExtra("WEBVIEW_REQUEST_URL")) {
            CookieManager.getInstance().setAcceptCookie(true);
            this.webView.loadUrl(hostIntent.getStringExtra("WEBVIEW_REQUEST_URL"), (Map) hostIntent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER"));
        }
        AnalyticsTracker.trackState(IfsAppState.TRACK_CREDENTIAL_RECOVERY);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before onResume, onPause and onPageFinished call CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = wrapInflater(layoutInflater).inflate(R.layout.forgot_password_fragment_layout, null);
        this.rootView = root;
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sync is stopped while paused and started again in onResume.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public final void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }
}
