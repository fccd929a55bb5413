package com.banking.bankinglibrary.activities.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.p2p.screens.BaseFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import events.IntraFIAddEvent;

/** The bank's add-recipient page; its cma://?response= link is posted as an IntraFIAddEvent. */
public class AddIntraFIRecipientFragment extends BaseFragment {
    public WebView webView;

    public final class AddRecipientWebClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cma://?response=")) {
                Uri answer = Uri.parse(url);
                String recipientId = answer.getQueryParameter("recipientId");
                boolean success = "success".equals(answer.getQueryParameter("response")) && !TextUtils.isEmpty(recipientId);
                Utils.getEventBus().post(new IntraFIAddEvent(success, success ? recipientId : null));
                // Returning true stops the WebView from navigating to the cma link after the event
                // is posted.
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) findViewSafe(R.id.add_recipient_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Form data saving is turned off so the WebView does not keep what the user types into the
        // page.
        settings.setSaveFormData(false);
        webView.setWebViewClient(new AddRecipientWebClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = IntraFIRecipientsUtils.INSTANCE.getIntraFIAddRecipientURL();
        // An empty URL leaves the WebView blank, and then no event is ever posted.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, ApiHeaders.buildHeaders());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_intra_fi_recipient_fragment, container, false);
    }
}
