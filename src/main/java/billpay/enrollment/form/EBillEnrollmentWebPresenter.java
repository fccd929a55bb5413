/*
 * Builds and drives a WebView form for eBill enrollment. createView inflates the layout, keeps its
 * views in a RelativeButtonWebHolder, and builds an HTML page from the enrollment data's head and
 * body tokens, an optional configured script, and lines that write the escaped payee name into any
 * payeeNameSpan1 to payeeNameSpan6 elements; the page is loaded as base64. The page's JavaScript
 * calls SubmissionBridge to send back the filled-in fields, which become tokens on the shared
 * enrollment data and go to the listener. EnrollmentWebViewClient opens links outside the WebView
 * and, once the page finishes, sets the button's label and action from the enrollment status.
 * createView must run first, since those callbacks read the binding and enrollmentData it sets.
 */
package billpay.enrollment.form;

import app.binding.RelativeButtonWebHolder;
import app.common.AppConfigProvider;
import app.common.ViewFinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import json.JsonParserFactory;
import json.annotation.JsonName;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

/**
 * Represents the eBill enrollment form (WebView)
 */
public final class EBillEnrollmentWebPresenter implements FormViewHandler {
    //region fields

    /**
     * Reference to {@link EBillEnrollmentListener}
     */
    public final WeakReference<EBillEnrollmentListener> viewRef;
    /**
     * Set by createView; holds the root RelativeLayout, the submit button and the WebView, and
     * onPageFinished reads the button from it.
     */
    public RelativeButtonWebHolder binding;
    /**
     * Set by createView; onPageFinished reads the enrollment status from it.
     */
    public BillPayEBillEnrollmentData enrollmentData;

    //endregion 

    //region initialization

    /**
     * Initializes {@link EBillEnrollmentWebPresenter} with a weak reference to {@link EBillEnrollmentListener}
     */
    public EBillEnrollmentWebPresenter(WeakReference<EBillEnrollmentListener> viewRef) {
        this.viewRef = viewRef;
    }

    //endregion

    //region implemented methods

    /**
     * Called to create the view hierarchy
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View createView(FragmentActivity fragmentActivity, BillPayEBillEnrollmentData enrollmentData) {
        View view = LayoutInflater.from(fragmentActivity)
                .inflate(R.layout.ebill_enrollment_web_layout, null, false);

        this.enrollmentData = enrollmentData;

        // missingViewId follows the lookup in progress, so the exception names the first required
        // view that was not found. If the submit button is missing, the WebView lookup is skipped
        // and the message names the button; if the button exists but the WebView does not, it
        // names the WebView.
        int missingViewId = R.id.ebill_enrollment_web_submit;
        IFSButton button = (IFSButton) ViewFinder.findChildViewById(missingViewId, view);
        WebView webView = null;
        if (button != null) {
            missingViewId = R.id.ebill_enrollment_web_view;
            webView = (WebView) ViewFinder.findChildViewById(missingViewId, view);
        }
        if (webView == null) {
            String resourceName = view.getResources().getResourceName(missingViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root view is cast to RelativeLayout, and binding.container is what createView
        // returns.
        binding = new RelativeButtonWebHolder((RelativeLayout) view, button, webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for the page's own scripts and for the bridge, which the page
        // reaches under the name JavaScriptSubmissionHandler.
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SubmissionBridge(), "JavaScriptSubmissionHandler");

        // A null payeeName stays null here, and string concatenation then writes the text null
        // into the spans.
        final String payeeName = escapeForScript(enrollmentData.payeeName);
        String headScripts = "";
        String bodyText = "";
        // Only tokens with the ids head and body are used; if either id appears more than once the
        // last one wins, and if one is absent its part of the page is empty.
        for (EBillEnrollmentData.Token token : enrollmentData.dataContainer.getEBillEnrollmentData().getTokens()) {
            if (token.getTokenId().equals("head")) {
                headScripts = token.getDisplayLabel();
            } else if (token.getTokenId().equals("body")) {
                bodyText = token.getDisplayLabel();
            }
        }

        //If there was a js file specified, include it in the webview.
        URL jsURL = AppConfigProvider.getConfiguration().getEBillEnrollmentScriptURL();
        String script = "";
        // The script tag is added only when a URL is configured and URLUtil accepts it as valid;
        // otherwise nothing extra goes into the head.
        if (jsURL != null && URLUtil.isValidUrl(jsURL.toString())) {
            script = "<script type=\"text/javascript\" src=\"" + jsURL + "\"></script>";
        }

        // The payee-name script comes after bodyText, so the spans it looks up are already parsed
        // when it runs; each line checks for null because the body may contain any subset of the
        // six spans.
        String encodedDoc =
                "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n" +
                        "<html>" +
                        "<head>" +
                        "<base target=\"_parent\">" +
                        headScripts +
                        script +
                        "</head>\n" +
                        "<body style=\"overflow-x:hidden;padding:10px 0px 10px 0px;\">\n" +
                        bodyText + "\n" +
                        "<script type=\"text/javascript\">\n" +
                        "if(document.getElementById(\"payeeNameSpan1\")!=null){document.getElementById(\"payeeNameSpan1\").innerHTML=\"" + payeeName + "\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan2\")!=null){document.getElementById(\"payeeNameSpan2\").innerHTML=\"" + payeeName + "\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan3\")!=null){document.getElementById(\"payeeNameSpan3\").innerHTML=\"" + payeeName + "\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan4\")!=null){document.getElementById(\"payeeNameSpan4\").innerHTML=\"" + payeeName + "\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan5\")!=null){document.getElementById(\"payeeNameSpan5\").innerHTML=\"" + payeeName + "\";}\n" +
                        "if(document.getElementById(\"payeeNameSpan6\")!=null){document.getElementById(\"payeeNameSpan6\").innerHTML=\"" + payeeName + "\";}\n" +
                        "</script>" +
                        "</body>" +
                        "</html>";
        // The page is encoded to base64 and loadData is told the data is base64, so characters
        // such as # or % in the markup need no percent-escaping.
        byte[] data = encodedDoc.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        webView.loadData(base64, "text/html", "base64");

        // The client takes over link handling and the page-finished step that sets up the button.
        webView.setWebViewClient(new EnrollmentWebViewClient());
        return binding.container;
    }

    @Override
    public final Bundle saveState() {
        // No state is saved, and restoreState ignores its bundle; the page is built from
        // enrollmentData each time createView runs.
        return null;
    }

    @Override
    public final void restoreState(Bundle savedState) {
    }

    //endregion

    /**
     * Escapes text so it can be placed inside a double-quoted script string that is assigned to innerHTML.
     */
    private static String escapeForScript(String text) {
        if (text == null) {
            return null;
        }
        // htmlEncode turns quotes and angle brackets into entities, so the name cannot end the
        // string or the script block. Backslashes and line breaks are then escaped for the script
        // literal. For example, A"B\C becomes A&quot;B\\C, and innerHTML shows A"B\C.
        return TextUtils.htmlEncode(text)
                .replace("\\", "\\\\")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
    }

    //region inner classes

    @SuppressWarnings({"WeakerAccess", "unused"})
    public final class SubmissionBridge {

        // Called by the page's script with a JSON array of objects that hold a label and a value.
        // Each field with a non-empty label and value becomes a Token whose id is the label and
        // whose single response value is the value; for
        // [{"label":"acct","value":"7"},{"label":"","value":"x"}] only the token acct with value 7
        // is produced. Nothing happens if the listener has been released.
        @JavascriptInterface
        public void onSubmit(final String enrollmentData) {
            EBillEnrollmentListener binding = viewRef.get();
            if (binding != null) {
                // The tokens are written to the enrollment data held by AppConfigProvider, not to
                // the enrollmentData field of this presenter.
                EBillEnrollmentData data = AppConfigProvider.getEBillEnrollmentDataContainer().getEBillEnrollmentData();
                EnrollmentFormField[] fields = (EnrollmentFormField[]) new JsonParserFactory().create().parse(EnrollmentFormField[].class, enrollmentData);
                ArrayList<EBillEnrollmentData.Token> tokens = new ArrayList<>();
                if (fields != null) {
                    for (EnrollmentFormField field : fields) {
                        if (!TextUtils.isEmpty(field.label) && !TextUtils.isEmpty(field.value)) {
                            EBillEnrollmentData.Value value = new EBillEnrollmentData.Value();
                            value.setValue(field.value);
                            ArrayList<EBillEnrollmentData.Value> responseValue = new ArrayList<>();
                            responseValue.add(value);

                            EBillEnrollmentData.Token token = new EBillEnrollmentData.Token();
                            token.setTokenId(field.label);
                            token.setResponseValue(responseValue);
                            tokens.add(token);
                        }
                    }
                }

                // The new list replaces the existing tokens even when it is empty, which is the
                // case if parsing returned null or no field had both a label and a value.
                data.setTokens(tokens);
                binding.submitEnrollment(data);
            }
        }

        @JavascriptInterface
        public void onValidationError() {
        }
    }

    /**
     * A form field submitted by the enrollment page
     */
    public static final class EnrollmentFormField {

        /**
         * Label of the field
         */
        @JsonName("label")
        public String label;

        /**
         * Value of the field
         */
        @JsonName("value")
        public String value;
    }

    /**
     * Sends every link the page tries to follow to another app, so the WebView keeps showing the
     * form.
     */
    public final class EnrollmentWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            // resolveActivity checks that some app can handle the URL before starting it;
            // otherwise only a short Snackbar is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The new-task flag lets the start work from the view's context even when that
                // context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Snackbar.make(view, R.string.supported_applications_not_found, Snackbar.LENGTH_SHORT).show();
            }
            // Returning true cancels the load inside the WebView in both branches.
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {

            // The button stays hidden until the page has loaded.
            binding.button.setVisibility(View.VISIBLE);
            String status = "";
            // status stays empty when any link of this chain is null, which leads to the submit
            // branch below.
            if (enrollmentData != null && enrollmentData.dataContainer != null && enrollmentData.dataContainer.getEBillEnrollmentData() != null) {
                status = enrollmentData.dataContainer.getEBillEnrollmentData().getStatus();
            }

            // COMPLETE and IN_PROCESS, compared ignoring case, both show the done label, and a
            // click returns to the update list with false.
            if ("COMPLETE".equalsIgnoreCase(status) ||
                    "IN_PROCESS".equalsIgnoreCase(status)) {

                binding.button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_done_button_label));
                binding.button.setOnClickListener(t -> {
                    // The listener is read again at click time, so a click after it has been
                    // released does nothing.
                    EBillEnrollmentListener binding = viewRef.get();
                    if (binding != null) {
                        binding.returnToUpdateList(false);
                    }
                });
            } else if ("ERROR".equalsIgnoreCase(status)) {

                // An ERROR status shows the OK label, with the same return-to-list action as the
                // done case.
                binding.button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_ok_button_label));
                binding.button.setOnClickListener(t -> {
                    EBillEnrollmentListener binding = viewRef.get();
                    if (binding != null) {
                        binding.returnToUpdateList(false);
                    }
                });
            } else {

                // Any other status, including an empty or null one, shows the submit label; a
                // click dismisses the keyboard and calls getFormData with null on the listener.
                binding.button.setText(Utils.getStringResource(R.string.ebill_enrollment_form_submit_button_label));
                binding.button.setOnClickListener(t -> {
                    EBillEnrollmentListener binding = viewRef.get();
                    if (binding != null) {
                        binding.dismissKeyboard(false);
                        binding.getFormData(null);
                    }
                });
            }
        }
    }

    //endregion

}
