// Stand-in for the Pridalia DPS mobile SDK (com.pridalia.dps.mobile.sdk.bridge.controller): the fragment hosting the SDK's Zelle web experience; it shows the page in a WebView and runs JavaScript in it.
package com.pridalia.dps.mobile.sdk.bridge.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.pridalia.dps.mobile.sdk.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class BridgeFragment extends DialogFragment {

    /** The page the fragment shows. */
    public static final class Page {
        public String url;
        public String title;

        public Page(String url, String title) {
            this.url = url;
            this.title = title;
        }

        /** Texts of the SDK's dialogs, by dialog name. */
        public Map<String, Map<String, String>> dialogTexts = new HashMap<>();

        public String b() {
            return title;
        }

        public Map<String, Map<String, String>> getDialogTexts() {
            return dialogTexts;
        }
    }

    protected WebView webView;

    private Page page = new Page("", "");

    protected void setPage(String url, String title) {
        page = new Page(url != null ? url : "", title != null ? title : "");
    }

    public Page U0() {
        return page;
    }

    public Page getContent() {
        return page;
    }

    /** Runs a script in the page. */
    public void W0(String script) {
        final WebView view = webView;
        if (view != null && script != null) {
            view.post(() -> view.evaluateJavascript(script, null));
        }
    }

    public void sendMessage(String message) {
        W0(message);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setId(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        if (!page.url.isEmpty()) {
            webView.loadUrl(page.url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView = null;
        super.onDestroyView();
    }
}
