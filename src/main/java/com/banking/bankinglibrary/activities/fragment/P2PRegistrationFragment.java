package com.banking.bankinglibrary.activities.fragment;

import app.common.PermissionHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.listeners.P2PDialogClickListener;
import app.listeners.P2PRegistrationDismissListener;
import app.listeners.P2PRegistrationClickListener;
import app.listeners.HiltP2PRegistrationFragment;

import app.flow.nav.FlowNavigator;

import app.common.DeviceCapabilities;

import app.bridge.util.ServiceLocator;

import session.SessionManager;

import java.util.HashMap;

public class P2PRegistrationFragment extends HiltP2PRegistrationFragment {
    public FlowNavigator registrationData;
    /**
     * Holds "true" or "false" as text; it is sent as both the newUser and deferred query values,
     * and successForward adds the registered-user extra unless it equals "false" ignoring case.
     */
    public String newUser = "true";
    public WebView webView;
    // when creating a system dialog to ask for permission, put the phone number here until user approves 
    public String pendingPhoneNumber;

    public final class RegistrationWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logError();
            // Every page start shows dialog 102 and every page finish removes it, so the progress
            // dialog covers each load.
            showDialogSafe(102);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            Utils.logError();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Flushes cookies the page set into persistent storage before the progress dialog is
            // hidden.
            CookieSyncManager.getInstance().sync();
            Utils.logError();
            removeDialogSafe(102);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            Utils.logError();

            String callScheme = "tel:";

            if (url.startsWith(callScheme)) {// Flow to Call

                // Returning true here means a tel: link on a device that cannot call is neither
                // dialed nor loaded in the WebView.
                if (!DeviceCapabilities.canMakeCalls()) {
                    return true;
                }

                // Removes every "tel:" occurrence, so "tel:18005550100" becomes "18005550100";
                // Uri.parse followed by toString hands back that same text.
                final String num = Uri.parse(url.replace(callScheme, "")).toString();

                // Kept in memory only, for onRequestPermissionsResult to dial after the CALL_PHONE
                // result; it is not saved in the instance state.
                pendingPhoneNumber = num;

                // Request code 5 is the one onRequestPermissionsResult checks before clearing
                // requestInProgress and dialing pendingPhoneNumber.
                if (!PermissionHelper.requestInProgress && PermissionHelper.hasPermission(getContext(), android.Manifest.permission.CALL_PHONE)) {
                    // ask for the permission - will continue when permission is granted
                    PermissionHelper.requestPermission(5,
                            P2PRegistrationFragment.this,
                            android.Manifest.permission.CALL_PHONE);
                } else {
                    Utils.dialPhone(num);
                }
                return true;

            } else if (url.startsWith("cma://P2PReg-")) {

                String matchString = url.substring("cma://P2PReg-".length());
                Utils.logError();

                if (matchString.equalsIgnoreCase("Fail")) {

                    Utils.logError();
                    failForward();

                } else if (matchString.equalsIgnoreCase("Success")) {

                    successForward();

                } else if (matchString.equalsIgnoreCase("Cancel")) {
                    Utils.logError();
                    cancelForward();
                }

                return true;
            }

            // Any other URL returns false, letting the WebView load it itself.
            return false;

        }
    }

    /**
     * Replaces this screen with the registration error activity; onActivityCreated does the same
     * start-then-finishHost pair when no registration URL is configured.
     */
    private void failForward() {
        Utils.logError();

        Intent intent = new Intent(context, P2PRegistrationErrorActivity.class);

        startActivity(intent);
        finishHost();
    }

    private void successForward() {
        Utils.logError();

        // change back to P2P list screen
        SessionManager.getInstance().remove(P2PUserDataContainer.class.getName());
        Intent fiP2P = new Intent(context, P2PActivity.class);

        // The extra is set for every registration type except AGREEMENT_NOT_ACCEPTED, the only
        // case where onCreateView sets newUser to "false".
        if (!newUser.equalsIgnoreCase("false"))
            fiP2P.putExtra("P2P_REGISTERED_USER", true);

        startActivity(fiP2P);
        finishHost();
    }

    private void cancelForward() {
        // Cancel does not leave the screen by itself; dialog 1002, built in createDialog, asks the
        // user to confirm.
        showDialogSafe(1002);
    }


    @Override
    public final Dialog createDialog(int dialogId) {
        clearErrorState();

        Dialog result = null;

        if (dialogId == 1001) {

            Utils.logError();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.p2p_registration_success_message))
                    .setTitle(Utils.getStringResource(R.string.terminal_success_screen_title))
                    .setPositiveButton(R.string.AlertButton_OK, new P2PRegistrationClickListener(this));
            result = builder.create();
        } else if (dialogId == 1002) {

            Utils.logError();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(Utils.getStringResource(R.string.p2p_registration_cancel_message))
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                    .setNegativeButton(R.string.ActionSheetButton_Cancel,
                            new P2PRegistrationDismissListener(this))
                    .setPositiveButton(R.string.AlertButton_OK, new P2PDialogClickListener(this));
            result = builder.create();
        } else {
            // All other ids, including the progress dialog 102 shown during page loads, are built
            // by the base class.
            result = super.createDialog(dialogId);
        }

        return result;
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history to return to; on the first
        // page it falls through to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* check if can go back */
            if (webView.canGoBack()) {
                /* if can, then go back */
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    /**
     * Sets up the WebView and loads the registration URL.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showHostDialog(0);

        webView = (WebView) findViewByIdSafe(R.id.p2p_registration_view);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setScrollbarFadingEnabled(true);

        // Headers sent with the registration request
        HashMap<String, String> map = ApiHeaders.buildHeaders();

        map.entrySet().iterator();

        //Setup web view.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);

        settings.setJavaScriptEnabled(true);
        // Stops the WebView from offering to store passwords typed into the registration form.
        settings.setSavePassword(false);

        webView.setWebViewClient(new RegistrationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        P2PConfiguration config = ServiceLocator.get(P2PConfiguration.class);
        // Build P2P Registration URL
        String p2pregistration = config.getRegistration().getUrl();
        if (!TextUtils.isEmpty(p2pregistration)) {
            // buildUpon keeps the configured URL's own path and query and appends five parameters;
            // with newUser "true" and an English locale the added query reads
            // source=ANDROID&newUser=true&productName=pop_money&deferred=true&locale=en.
            Uri.Builder uriBuilder = Uri.parse(p2pregistration).buildUpon();
            p2pregistration = uriBuilder
                    .appendQueryParameter("source", "ANDROID")
                    .appendQueryParameter("newUser", newUser)
                    .appendQueryParameter("productName", "pop_money")
                    .appendQueryParameter("deferred", newUser)
                    .appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage())
                    .build()
                    .toString();

            // loadUrl sends the built headers only with this first request; pages the WebView
            // navigates to afterwards do not receive them.
            Utils.logError();
            // Load the registration page with the request headers
            webView.loadUrl(p2pregistration, map);
        } else {
            // A null or empty URL goes straight to the error activity without loading anything.
            Utils.logError();
            // no registration URL configured
            startActivity(new Intent(context, P2PRegistrationErrorActivity.class));
            finishHost();
        }

    }

    /**
     * Inflates the layout and reads the registration type from the host intent.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onActivityCreated, which builds the URL from newUser, so the registration
        // type must be settled here.
        rootView = wrapInflater(inflater).inflate(R.layout.p2p_registration_fragment_layout, null);
        // The extra is read on every creation, so a restored instance gets the same value as the
        // first one.
        final Intent callerIntent = getHostIntent();
        // A null intent, a missing extra, or any value other than AGREEMENT_NOT_ACCEPTED in any
        // letter case leaves newUser at "true".
        if (callerIntent != null && callerIntent.getStringExtra("REGISTRATION_TYPE") != null) {
            if (callerIntent.getStringExtra("REGISTRATION_TYPE").equalsIgnoreCase("AGREEMENT_NOT_ACCEPTED")) {
                newUser = "false";
            }
            Utils.logError();
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        webView.removeAllViews();
        webView.destroy();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*
         * Handle incoming callback from permission request.
         * If the request has been granted, dial the pending number.
         * If it has been denied, show an alert.
         */
        if (requestCode == 5) {
            // Clears the static flag checked before each CALL_PHONE request in
            // shouldOverrideUrlLoading, so the next tel: link can request again.
            PermissionHelper.requestInProgress = false;

            if (PermissionHelper.isGranted(grantResults)) {
                // re-initiate phone dialing
                Utils.dialPhone(pendingPhoneNumber);
            } else {
                PermissionHelper.showPermissionDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
            return;
        }
    }
}
