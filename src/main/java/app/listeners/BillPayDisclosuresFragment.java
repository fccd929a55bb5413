/*
 * Shows bill pay disclosures in a WebView, with accept and decline buttons. onCreateView inflates
 * the layout and reads the screen title. onActivityCreated then binds the views, configures the
 * WebView, wires the buttons and the view model's LiveData observers, shows dialog 102 and submits
 * a disclosures query. submitDisclosureRequest hands the query to the SessionManager singleton
 * with the view model as callback, then starts NetworkService with just the request id. The inner
 * web client keeps dialog 102 in step with page loads. On a load or SSL error it swaps the
 * disclosure layout for the no-disclosures layout.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import app.accounts.detail.DisclosuresViewModel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.screens.BaseFragment;
import session.SessionManager;

public class BillPayDisclosuresFragment extends BaseFragment {
    /**
     * Set to 0 by the static initializer below; the web client callbacks and ObserverDispatcher
     * copy it into locals.
     */
    public static final int DEFAULT_FLAG;
    public DisclosuresViewModel viewModel;
    public WebView webView;
    public Button declineButton;
    public Button acceptButton;
    public LinearLayout disclosureLayout;
    public LinearLayout noDisclosuresLayout;
    /**
     * Taken from the "SCREEN_TITLE" fragment argument in onCreateView.
     */
    public String screenTitle;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Ties dialog 102 to the page lifecycle: shown when a load starts, removed when it finishes or
     * fails.
     */
    public final class DisclosureWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            BillPayDisclosuresFragment.this.removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every page start, so each navigation inside the WebView shows the dialog
            // again until its matching finish or error.
            BillPayDisclosuresFragment.this.showDialogSafe(102);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int i = BillPayDisclosuresFragment.DEFAULT_FLAG;
            // The dialog is removed first so it does not stay over the fallback layout; 0 is
            // View.VISIBLE and 8 is View.GONE.
            BillPayDisclosuresFragment.this.removeDialogSafe(102);
            BillPayDisclosuresFragment.this.noDisclosuresLayout.setVisibility(0);
            BillPayDisclosuresFragment.this.disclosureLayout.setVisibility(8);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            int DEFAULT_FLAG2 = BillPayDisclosuresFragment.DEFAULT_FLAG;
            // Cancelling the handler makes the WebView refuse the page, and the same
            // no-disclosures fallback as a load error is shown.
            handler.cancel();
            BillPayDisclosuresFragment.this.removeDialogSafe(102);
            BillPayDisclosuresFragment.this.noDisclosuresLayout.setVisibility(0);
            BillPayDisclosuresFragment.this.disclosureLayout.setVisibility(8);
        }
    }

    /**
     * The request object and the callback are both stored under the request id before the service
     * starts, so only the id needs to travel in the Intent. requestType is written straight onto
     * the shared singleton, so the last submitted request sets it.
     */
    public final void submitDisclosureRequest(BillPayBaseInfoObj data) {
        long requestId = data.getRequestId();
        SessionManager psuManager = SessionManager.getInstance();
        psuManager.requestType = data.getRequestType();
        psuManager.addRequest(data, requestId);
        // The view model receives the response for this id; its LiveData fields drive the
        // observers registered in onActivityCreated.
        psuManager.registerCallback(requestId, this.viewModel);
        Intent msgIntent = new Intent(getHostContext(), NetworkService.class);
        msgIntent.putExtra("requestId", requestId);
        startNetworkService(msgIntent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Scoped to this fragment, so the view model survives configuration changes together with
        // the fragment.
        this.viewModel = (DisclosuresViewModel) new ViewModelProvider(this).get(DisclosuresViewModel.class);
        // findView can only succeed because onCreateView has already inflated the layout by the
        // time this lifecycle callback runs.
        this.webView = (WebView) findView(R.id.bp_disclosure_webview);
        this.acceptButton = (Button) findView(R.id.bp_disclosure_accept);
        this.declineButton = (Button) findView(R.id.bp_disclosure_decline);
        this.disclosureLayout = (LinearLayout) findView(R.id.disclosure_layout);
        this.noDisclosuresLayout = (LinearLayout) findView(R.id.no_disclosures_layout);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        this.webView.clearCache(false);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Must be installed before any page loads, or the dialog and error handling above would
        // not apply.
        this.webView.setWebViewClient(new DisclosureWebViewClient());
        this.acceptButton.setOnClickListener(new ActionClickListener(this, 1));
        this.declineButton.setOnClickListener(new ActionClickListener2(this, 2));
        // Each observer is tied to this fragment's lifecycle, so it only receives updates while
        // the fragment is started. Kind 0 on ObserverDispatcher selects its bill pay branch for
        // acceptError.
        this.viewModel.disclosures.observe(this, new SwitchingObserver(this, 0));
        this.viewModel.acceptResponse.observe(this, new LiveDataObserver(this, 0));
        this.viewModel.declineResponse.observe(this, new DispatchingObserver(this, 0));
        this.viewModel.acceptError.observe(this, new ObserverDispatcher(this, 0));
        // Shown before the query is sent; the web client callbacks or the accept-error observer
        // remove it.
        showDialogSafe(102);
        DisclosuresQuery disclosuresQuery = new DisclosuresQuery();
        // Language code and location come from string resources, so they follow the app's
        // localized resources.
        disclosuresQuery.setLanguageCode(Utils.getStringResource(R.string.bill_pay_locale));
        disclosuresQuery.setLanguageLocation(Utils.getStringResource(R.string.bill_pay_location));
        submitDisclosureRequest(new BillPayDisclosuresInfoObj(disclosuresQuery));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // getArguments() must not be null here, or this throws; a missing key only gives a null
        // title.
        this.screenTitle = getArguments().getString("SCREEN_TITLE");
        LayoutInflater inflater1 = wrapInflater(inflater);
        // A null root means the layout's root layout params are not applied against the container.
        return inflater1.inflate(R.layout.bill_pay_disclosures_fragment, null);
    }
}
