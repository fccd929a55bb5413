/*
 * Hosts a web page where the user updates a PIN after login, and turns the page's outcome into
 * either a completed condition or an error view. onActivityCreated sets up the WebView with
 * PinPromptWebViewClient and loads the remedy URL. The client shows a progress dialog while pages
 * load, intercepts callback URLs and sends their value to handleUpdateResult. Back, the logout
 * button and requiresLogin all open the start-over dialog, whose confirmation is handled by
 * onConfirmationEvent and logs out. Load errors end in the error view, and certificate errors end
 * in a forced logout.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.hosts.ConditionListener;
import app.hosts.TitleHost;
import app.p2p.screens.BaseFragment;
import tracking.AnalyticsTracker;
import app.transfer.ui.AlertDialogs;
import app.common.AlertDialogHelper;
import app.common.ConditionRepository;
import androidx.fragment.app.DialogFragment;

import java.net.URL;

public class PinPromptWebViewFragment
        extends BaseFragment
{
    public static final int DEFAULT_CODE = 0;
    /**
     * Shown in place of the web view by showErrorView.
     */
    public LinearLayout errorView;

    /**
     * Attached to the logout button. It opens the start-over dialog instead of logging out at
     * once.
     */
    public final View.OnClickListener startOverListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            showStartOverDialog();
        }
    };
    public WebView webView;

    // Anything other than "success" is reported as a failed update
    public static void handleUpdateResult(PinPromptWebViewFragment fragment, String result)
    {
        byte b;
        // Known results map to codes 0 to 3 and anything else maps to -1, but only 0 takes its own
        // branch. For example, "timeout" gives 3 and lands in the failure branch.
        switch (result)
        {
            case "success":
                b = 0;
                break;
            case "timeout":
                b = 3;
                break;
            case "failure":
                b = 1;
                break;
            case "stop":
                b = 2;
                break;
            default:
                b = -1;
                break;
        }
        switch (b)
        {
            default:
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
                fragment.showErrorView();
                break;
            case 0:
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_SUCCESS);
                // Completion is reported only if the host activity implements ConditionListener.
                // Otherwise the success is only tracked.
                if ((fragment.getActivity() instanceof ConditionListener)) {
                    ((ConditionListener)fragment.getActivity()).onConditionCompleted(PostLoginCondition.PostLoginConditionType.PIN);
                }
                break;
        }
    }

    public final void showErrorView()
    {
        // Any pending error state is cleared before the web view is swapped for the error layout.
        clearErrorState();
        webView.setVisibility(8);
        errorView.setVisibility(0);
    }

    public final void showStartOverDialog()
    {
        String title = Utils.getStringResource(R.string.AlertTitle_Are_you);
        String message = Utils.getStringResource(R.string.mfa_start_over_msg);
        String confirmLabel = Utils.getStringResource(R.string.mfa_start_over);
        // The confirm and reject labels are paired with DialogConfirmationEvent and
        // DialogRejectionEvent instances. Events of those types reach onConfirmationEvent and
        // onRejectionEvent while the fragment is registered on the bus.
        DialogFragment dialogFragment = AlertDialogs.newInstance(title, message, confirmLabel, new DialogConfirmationEvent(), Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogRejectionEvent());
        // Cancelable, so dismissing it with back leaves the user on the page.
        dialogFragment.setCancelable(true);
        dialogFragment.show(getFragmentManager(), getClass().getName());
    }

    @Override
    public final boolean requiresLogin()
    {
        // Shows the dialog and returns true every time it is asked.
        showStartOverDialog();
        return true;
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event)
    {
        // Back is consumed and asks to start over instead of leaving the page.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showStartOverDialog();
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        webView = ((WebView)findViewByIdSafe(R.id.pin_prompt_web_view));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is on for the PIN page. Form-data saving is off, so the WebView does not
        // store entered values.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        webView.setWebViewClient(new PinPromptWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        Button logoutButton = (Button)findViewByIdSafe(R.id.sso_logout_button);
        logoutButton.setOnClickListener(startOverListener);
        errorView = ((LinearLayout)findViewByIdSafe(R.id.pin_prompt_error_view));
        // Nothing loads when the URL is not valid, which leaves the web view blank and starts no
        // progress dialog.
        URL remedyUrl = ConditionRepository.getRemedyUrl(ProfileStatus.ProfileStatusType.HOST, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        if (Utils.isValidUrl(remedyUrl))
        {
            // WebView sends these extra headers with this first request only. Later navigations by
            // the page go without them.
            webView.loadUrl(remedyUrl.toString(), ApiHeaders.buildHeaders());
        }
    }

    @com.squareup.otto.Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event)
    {
        // Logs out and finishes the host activity. Any DialogConfirmationEvent posted on the bus
        // while this fragment is resumed triggers it.
        logoutToLogin(false, false);
        finishHost();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PIN_PROMPT);
        // The title is taken from the condition passed under POST_LOGIN_CONDITION_TYPE, and only
        // when the activity is a TitleHost and arguments exist.
        if ((getActivity() instanceof TitleHost))
        {
            Bundle args = getArguments();
            if (args != null) {
                ((TitleHost)getActivity()).setScreenTitle(ConditionRepository.getCondition((PostLoginCondition.PostLoginConditionType)args.getSerializable("POST_LOGIN_CONDITION_TYPE")));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.pin_prompt_webview_fragment_layout, container, false);
        return rootView;
    }

    @com.squareup.otto.Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {}

    @Override
    public final void onPause()
    {
        // Unregistering here, paired with registering in onResume, limits event delivery to the
        // time the screen is resumed.
        Utils.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        Utils.getInstance().register(this);
        super.onResume();
    }

    public final class PinPromptWebViewClient
            extends WebViewClient
    {
        @Override
        public final void onPageFinished(WebView view, String url)
        {
            // Dismisses the dialog opened under code 102 in onPageStarted, so each page load opens
            // and closes it as a pair.
            PinPromptWebViewFragment.this.removeDialogSafe(102);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            PinPromptWebViewFragment.this.startForResultWithCaller(102);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // A load error is logged and tracked as a failed update, and the error view replaces
            // the page.
            Utils.logError();
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
            int defaultCode = PinPromptWebViewFragment.DEFAULT_CODE;
            showErrorView();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // The load is cancelled rather than continued. The user is then told, and the only way
            // out of the alert is to log out.
            handler.cancel();
            DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener()
            {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    int defaultCode = PinPromptWebViewFragment.DEFAULT_CODE;
                    PinPromptWebViewFragment.this.logoutToLogin(false, false);
                    finishHost();
                }
            };
            AlertDialogHelper.showAlert(PinPromptWebViewFragment.this.getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, logoutListener);
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
        }

        // The PIN page reports its result through a callback URL of the form prefix + key=value
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            String[] arrayOfString;
            if (url.startsWith("cma://?"))
            {
                arrayOfString = url.substring("cma://?".length()).split("=");
                if ("response".equals(arrayOfString[0])) {
                    handleUpdateResult(PinPromptWebViewFragment.this, arrayOfString[1]);
                } else {
                    int defaultCode = PinPromptWebViewFragment.DEFAULT_CODE;
                    showErrorView();
                }
                // Returning true keeps the WebView from loading the callback URL.
                return true;
            }
            // The https form uses the key "reason" instead of "response" but is handled the same
            // way.
            if (url.startsWith("https://cma/?"))
            {
                arrayOfString = url.substring("https://cma/?".length()).split("=");
                if ("reason".equals(arrayOfString[0])) {
                    handleUpdateResult(PinPromptWebViewFragment.this, arrayOfString[1]);
                } else {
                    int defaultCode = PinPromptWebViewFragment.DEFAULT_CODE;
                    showErrorView();
                }
                return true;
            }
            // Any other URL loads normally in this WebView.
            return false;
        }
    }
}
