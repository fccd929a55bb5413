/*
 * Post-login screen that loads a remedy web page for one condition type (email, login id or TCPA,
 * taken from the fragment arguments) and waits for the page to redirect to a return URL.
 * EmailPromptWebViewClient catches URLs starting with one of two return prefixes and passes them
 * to handleRedirectUrl. That method reads the response or reason value, records analytics, stores
 * a login id when one is sent and notifies a ConditionListener host on success, or else shows the
 * error view. Back, the logout button and requiresLogin all open a start-over dialog; its
 * confirmation event, received over the event bus while resumed, logs the user out and finishes
 * the host.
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

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.common.AlertDialogHelper;
import app.common.ConditionRepository;
import app.common.PreferenceStore;
import com.squareup.otto.Subscribe;
import app.hosts.ConditionListener;
import app.hosts.TitleHost;
import app.p2p.screens.BaseFragment;
import prefs.PreferenceKeys;
import app.transfer.ui.AlertDialogs;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/*
 * Post login fragment that displays a web view for collecting post-login data
 * such as an updated e-mail address or login id
 */
public class PostLoginWebFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Takes the web view's place when a redirect reports anything other than success, and when a
     * TCPA success lacks its action pair.
     */
    public LinearLayout errorView;

    public WebView webView;
    /**
     * The logout button does not log out directly; it only opens the start-over dialog.
     */
    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
            PostLoginWebFragment.this.showStartOverDialog();
        }
    };

    /**
     * Set in onCreate and used to pick the remedy URL, the analytics events and what a success
     * stores; it stays null when there are no arguments or the host is not a TitleHost.
     */
    public PostLoginCondition.PostLoginConditionType conditionType;

    // Reads the result parameters of a redirect URL sent back by the web page
    public static void handleRedirectUrl(PostLoginWebFragment fragment, String requestUrl, String targetUrl) {
        String cleanedUrl = requestUrl.substring(targetUrl.length());
        String[] paramPairs = cleanedUrl.split("&");

        if (paramPairs.length > 0) {
            String[] firstKeyValuePair = paramPairs[0].split("=");

            if (firstKeyValuePair.length > 0) {
                String key = firstKeyValuePair[0];

                // Only the first pair is checked, and its name must be response or reason; any
                // other name, or a name with no value, leaves the screen unchanged.
                if ("response".equals(key) || "reason".equals(key)) {
                    if (firstKeyValuePair.length > 1) {
                        String value = firstKeyValuePair[1];

                        switch (value) {
                            case "success":
                                if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
                                    AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_SUCCESS);
                                } else if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
                                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS);

                                    // The login id comes from the first pair starting with
                                    // 'loginId', in any position.
                                    java.util.function.Predicate<String> isLoginId = parts -> parts.startsWith("loginId");
                                    String loginIdPart = java.util.Arrays.stream(paramPairs).filter(isLoginId).findFirst().orElse("");

                                    String loginId = "";
                                    // Characters from index 16 on are kept, so a 20-character pair
                                    // keeps its last 4; a pair of 15 characters or fewer leaves
                                    // loginId empty, and that value is still stored.
                                    if (loginIdPart.length() > 15) {
                                        loginId = loginIdPart.substring(16);
                                    }

                                    PreferenceStore.put(PreferenceKeys.getLoginIdKey(), loginId);
                                } else if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
                                    // TCPA success needs a second pair; with only the response
                                    // pair the error view is shown, and the ConditionListener
                                    // below is still notified.
                                    if (paramPairs.length > 1) {
                                        String[] secondKeyValuePair = paramPairs[1].split("=");

                                        if (secondKeyValuePair.length > 0) {
                                            String actionKey = secondKeyValuePair[0];

                                            // A second key other than action, or an action other
                                            // than accepted or declined, logs no event but still
                                            // counts as success.
                                            if ("action".equals(actionKey)) {
                                                if (secondKeyValuePair.length > 1) {
                                                    String actionValue = secondKeyValuePair[1];

                                                    if ("accepted".equals(actionValue)) {
                                                        AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                                                    } else if ("declined".equals(actionValue)) {
                                                        AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_DECLINED);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        fragment.showErrorView();
                                    }
                                }

                                // Every success path reports the condition to the host if it
                                // implements ConditionListener; otherwise nothing moves the flow
                                // on here.
                                if (fragment.getActivity() instanceof ConditionListener) {
                                    ((ConditionListener) fragment.getActivity()).onPostLoginCondition(fragment.conditionType);
                                }

                                break;
                            case "failure":
                            // These three values share one branch: a failure event for the current
                            // type, then the error view. Any other value shows the error view with
                            // no analytics.
                            case "timeout":
                            case "stopped":
                                if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
                                    AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
                                } else if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
                                    AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_FAILURE);
                                } else if (fragment.conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
                                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE);
                                }
                                fragment.showErrorView();
                                break;
                            default:
                                fragment.showErrorView();
                                break;
                        }
                    }
                }
            }
        } else {
            fragment.showErrorView();
        }
    }

    // Shows the error view in place of the web view
    public final void showErrorView() {
        // clearErrorState runs first, then the web view is hidden and the error layout shown;
        // nothing in this class makes the web view visible again.
        clearErrorState();

        // hide web view and show the error view
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    // Shows the dialog asking whether the user wants to start over
    public final void showStartOverDialog() {
        // The confirm and cancel buttons are given event objects; the @Subscribe handlers below
        // take those types and are registered only between onResume and onPause.
        DialogFragment dialog = AlertDialogs
                .create(Utils.getResourceString(R.string.AlertTitle_Are_you),
                        Utils.getResourceString(R.string.mfa_start_over_msg),
                        Utils.getResourceString(R.string.mfa_start_over),
                        new DialogConfirmationEvent(),
                        Utils.getResourceString(R.string.ActionSheetButton_Cancel),
                        new DialogRejectionEvent()
                );
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), getClass().getName());
    }

    public final class EmailPromptWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Two return prefixes are accepted, a custom scheme and an https form; both are
            // matched with startsWith and passed on as the prefix to strip.
            String EXPECTED_REDIRECT_URL_PREFIX_CSA = "cma://?";
            String EXPECTED_REDIRECT_URL_PREFIX_CMA = "https://cma/?";
            // check if incoming url requests are expected return urls from web
            if (url.startsWith(EXPECTED_REDIRECT_URL_PREFIX_CSA)) {
                handleRedirectUrl(PostLoginWebFragment.this, url, EXPECTED_REDIRECT_URL_PREFIX_CSA);
                // Returning true stops the WebView from loading the return URL itself; any other
                // URL returns false and loads normally.
                return true;
            } else if (url.startsWith(EXPECTED_REDIRECT_URL_PREFIX_CMA)) {
                handleRedirectUrl(PostLoginWebFragment.this, url, EXPECTED_REDIRECT_URL_PREFIX_CMA);
                return true;
            }
            return false;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Request code 102 is matched by removeDialogSafe(102) in onPageFinished.
            startForResultWithCaller(102);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            removeDialogSafe(102);
        }

        // Error handling for web view
        @Override
        public final void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load; the alert's button logs out and finishes the host,
            // and the failure is tracked as an email-prompt failure event.
            handler.cancel();
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Logout user
                    logoutToLogin(false, false);
                    finishHost();
                }
            };
            AlertDialogHelper.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, onClickListener);
            AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) findViewByIdSafe(R.id.email_prompt_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        // This client is what sends return URLs to handleRedirectUrl and calls
        // startForResultWithCaller and removeDialogSafe as pages start and finish.
        webView.setWebViewClient(new EmailPromptWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        Button logoutButton = (Button) findViewByIdSafe(R.id.sso_logout_button);
        logoutButton.setOnClickListener(logoutClickListener);

        errorView = (LinearLayout) findViewByIdSafe(R.id.email_prompt_error_view);

        URL requestUrl = null;

        // EMAIL and LOGINID get their own remedy URL; any other type, including a null
        // conditionType, gets the TCPA URL.
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            requestUrl = ConditionRepository.buildRemedyUrl(
                    ProfileStatus.ProfileStatusType.EMAIL, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            requestUrl = ConditionRepository.buildRemedyUrl(
                    ProfileStatus.ProfileStatusType.LOGINID, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        } else {
            requestUrl = ConditionRepository.buildRemedyUrl(
                    ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        }

        // The page loads only if the built URL passes isValidUrl; otherwise the web view stays
        // empty and no error view is shown.
        if (Utils.isValidUrl(requestUrl)) {
            Map<String, String> headers = ApiHeaders.buildHeaders();
            // The headers from ApiHeaders are sent with this first load.
            webView.loadUrl(requestUrl.toString(), headers);
        }
    }

    /**
     * Called after the yes/no dialog is confirmed
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        // Logout user
        this.logoutToLogin(false, false);
        // Same logout-and-finish sequence as the SSL alert's button.
        this.finishHost();
    }

    /**
     * Cancelling needs no action here; the fragment stays as it is.
     */
    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
    }

    @Override
    public final boolean requiresLogin() {
        // Always reports true after opening the start-over dialog.
        this.showStartOverDialog();

        return true;
    }

    // if the event has been consumed return true else return false
    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Back never leaves this screen directly; it opens the start-over dialog and consumes the
        // event, while other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showStartOverDialog();
            return true;
        }

        return super.onKeyDownEvent(keyCode, event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // conditionType is read only when the host is a TitleHost and arguments exist; otherwise
        // it stays null and no screen state is tracked below.
        if (getActivity() instanceof TitleHost) {
            Bundle arguments = getArguments();

            if (arguments != null) {
                conditionType = (PostLoginCondition.PostLoginConditionType) arguments.getSerializable("POST_LOGIN_CONDITION_TYPE");
                ((TitleHost) getActivity()).updateTitle(ConditionRepository.getTitleFor(conditionType));
            }
        }

        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_EMAIL_PROMPT);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_LOGIN_ID_PROMPT_LAUNCH);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        rootView = inflater.inflate(R.layout.email_prompt_webview_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public final void onPause() {
        // Unregistered before super.onPause, so dialog events stop reaching the fragment once it
        // pauses.
        Utils.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Registered before super.onResume, the counterpart of onPause, so the @Subscribe handlers
        // get events only while resumed.
        Utils.getInstance().register(this);
        super.onResume();
    }
}
