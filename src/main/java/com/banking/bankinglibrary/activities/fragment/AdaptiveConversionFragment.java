package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;

import app.bridge.util.ServiceLocator;
import app.listeners.AdaptiveLogoutListener;
import app.security.vault.SecureStorageManager;
import session.SessionManager;

/**
 * Tells a legacy user that the login has to be converted and shows the bank's conversion page (the
 * pre-login configuration's conversion URL); once the page reports the conversion done, the user
 * logs out to log in again.
 */
public class AdaptiveConversionFragment extends BaseLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.legacy_user_error_message);
        layout.addView(message);
        WebView page = new WebView(inflater.getContext());
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL returns false so that the WebView loads it itself.
                if (!url.startsWith("cma://?")) {
                    return false;
                }
                if (url.startsWith("cma://?response=success")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.NavBarTitle_AdaptiveConversion)
                            .setMessage(R.string.adaptive_conversion_done)
                            .setPositiveButton(R.string.core_dialog_ok, new AdaptiveLogoutListener(AdaptiveConversionFragment.this))
                            .show();
                }
                return true;
            }
        });
        // The URL is read each time the view is created, so a recreated view loads the page again.
        page.loadUrl(ServiceLocator.getConfiguration(FISpecificConfiguration.class)
                .getAdaptiveConversion().getUrl());
        layout.addView(page);
        rootView = layout;
        return layout;
    }

    /**
     * Clears the password held by SessionManager and wipes the data in SecureStorageManager.
     */
    public final void clearSession() {
        SessionManager.getInstance().password = null;
        SecureStorageManager.clearSecureData();
    }
}
