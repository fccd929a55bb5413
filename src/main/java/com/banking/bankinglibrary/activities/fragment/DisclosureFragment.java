/*
 * Shows a post-login disclosure (secondary disclosure, e-sign or TCPA) in a WebView with accept
 * and decline buttons, and reports the user's choice to the host activity. onCreate reads the
 * condition type from the arguments and resolves the disclosure URL, onCreateView picks one of two
 * layouts from that type, and onActivityCreated wires the buttons and loads or restores the page.
 * An accept click sets acceptPending and starts a request. handleNetworkMessage and
 * handleErrorMessage then read that flag to either report the accepted condition through
 * ConditionListener or log out and finish the host. The fragment registers with
 * Utils.getInstance() only while resumed, so the @Subscribe handlers for the start-over dialog
 * only run in that window.
 */
package com.banking.bankinglibrary.activities.fragment;

import tracking.AnalyticsTracker;
import com.squareup.otto.Subscribe;
import app.common.AlertDialogHelper;
import app.common.ConditionRepository;
import app.p2p.screens.BaseFragment;
import app.listeners.DeclineCancelListener;
import app.listeners.DisclosureAcceptListener;
import app.listeners.DisclosureCancelListener;
import app.listeners.DisclosureDismissListener;
import app.listeners.DisclosureRejectListener;
import app.transfer.ui.AlertDialogs;
import app.bridge.util.ServiceLocator;
import session.SessionManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.host.ConditionListener;
import com.banking.bankinglibrary.utils.host.TitleHost;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DisclosureFragment extends BaseFragment {
    public static final int ZERO = 0;
    public WebView webView = null;
    /**
     * Set in onCreate only when the activity is a TitleHost and the type is SECONDARY_DISCLOSURE,
     * E_SIGN or TCPA, and stays null otherwise. onActivityCreated loads it only if
     * Utils.isValidUrl accepts it, and otherwise shows the error dialog for the type.
     */
    public URL disclosureUrl;
    public ImageView refreshButton = null;
    public PostLoginCondition.PostLoginConditionType conditionType;
    /**
     * True from an accept click until a matching reply is handled; it decides whether a success
     * reply counts as acceptance or ends the session. It survives recreation through the
     * "disclosure_status" key.
     */
    public boolean acceptPending;

    /**
     * Routes a login requirement into the same confirm-then-logout dialog that the back key uses,
     * and always reports that login is required.
     */
    @Override
    public final boolean requiresLogin() {
        showStartOverDialog();
        return true;
    }

    @Override
    public final void handleNetworkMessage(Message msg) {
        // Only messages whose arg1 is 2002 are handled here, with arg2 choosing the branch. Every
        // other message clears the error state and is passed to the base class.
        if (msg.arg1 == 2002) {
            int status = msg.arg2;
            switch (status) {
                case 1092:
                    clearErrorState();
                    // The flag is cleared before the host is notified, so a later reply with the
                    // same status falls to the logout branch. A reply that arrives with no accept
                    // outstanding ends the session instead.
                    if (acceptPending) {
                        PostLoginCondition.PostLoginConditionType postLoginCondition = conditionType;
                        acceptPending = false;
                        // Analytics treats the plain and NEW variant of each condition alike. Any
                        // other type sends no event, but the host is still notified below.
                        if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType ||
                                PostLoginCondition.PostLoginConditionType.E_SIGN_NEW == conditionType) {
                            AnalyticsTracker.trackEvent(IfsAppEvent.ESIGN_DISCLOSURE_SUCCESS);
                        } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType ||
                                PostLoginCondition.PostLoginConditionType.TCPA_NEW == conditionType) {
                            AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                        }
                        // The host hears of the acceptance only if the activity implements
                        // ConditionListener; otherwise the reply is consumed after tracking.
                        if (getActivity() instanceof ConditionListener) {
                            ((ConditionListener) getActivity()).onConditionAccepted(postLoginCondition);
                        }
                    } else {
                        logoutToLogin(false, false);
                        finishHost();
                    }
                    break;
                // Status 1050 always reports SECONDARY_DISCLOSURE, whatever conditionType holds,
                // which matches the 1050 handling in handleErrorMessage.
                case 1050:
                    clearErrorState();
                    if (acceptPending) {
                        acceptPending = false;
                        if (getActivity() instanceof ConditionListener) {
                            ((ConditionListener) getActivity()).onConditionAccepted(
                                PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE);
                        }
                    } else {
                        logoutToLogin(false, false);
                        finishHost();
                    }
                    break;
                // Any other status under arg1 2002 is absorbed here and never reaches the base
                // class.
                default:
                    clearErrorState();
                    break;
            }

        } else {
            clearErrorState();
            super.handleNetworkMessage(msg);
        }
    }

    @Override
    public final void handleErrorMessage(Message msg) {
        // Every error status goes to SessionManager first, before this fragment decides anything
        // from it.
        SessionManager.getInstance().handleStatus(msg.arg2);

        // An error with arg2 1050 still completes a pending accept, so the secondary disclosure is
        // reported as accepted on both the success and the error path. With no accept pending, a
        // 1050 error is dropped without reaching the base class.
        if (msg.arg2 == 1050) {
            if (acceptPending) {
                acceptPending = false;
                if (getActivity() instanceof ConditionListener) {
                    ((ConditionListener) getActivity()).onConditionAccepted(
                        PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE);
                }
            }
        } else {
            super.handleErrorMessage(msg);
        }
    }

    @Override
    public void onClick(View pView) {
        // The terms_* ids exist in the secondary-disclosure layout and the disclosure_* ids in the
        // standard layout, matching the wiring in onActivityCreated.
        if (pView.getId() == R.id.terms_accept) {
            // Set before the request starts, so that whichever handler gets the reply reads it as
            // an accept.
            acceptPending = true;
            submitDisclosure(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
        } else if (pView.getId() == R.id.terms_decline) {
            // Declining the secondary disclosure needs a confirmation. Both listeners get this
            // fragment and handle the Yes and No outcomes themselves.
            AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
            alertBox.setMessage(Utils.getStringResource(R.string.terms_and_conditions_reject_msg))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                .setPositiveButton(R.string.AlertButton_Yes, new DisclosureRejectListener(this))
                .setNegativeButton(R.string.AlertButton_No, new DisclosureDismissListener(this));
            AlertDialog dialog = alertBox.create();
            dialog.show();
        } else if (pView.getId() == R.id.sso_browser_refresh) {
            if (webView != null) {
                webView.reload();
            }
        } else if (pView.getId() == R.id.disclosure_accept) {
            // For the standard layout, accept goes through requestDisclosureStatus. Only the
            // E_SIGN and TCPA types lead to a call; for any other type the flag is set and nothing
            // is sent.
            acceptPending = true;
            if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                requestDisclosureStatus(ProfileStatus.ProfileStatusType.ESIGN);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                requestDisclosureStatus(ProfileStatus.ProfileStatusType.TCPA);
            }
        } else if (pView.getId() == R.id.disclosure_decline) {
            // The analytics event for the decline is handed to the dialog's positive-button
            // listener rather than tracked here, so it depends on the user confirming.
            if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                createDeclineDialog(R.string.esign_reject_msg, IfsAppEvent.ESIGN_DISCLOSURE_DECLINED).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                createDeclineDialog(R.string.tcpa_reject_msg, IfsAppEvent.TCPA_DISCLOSURE_DECLINED).show();
            }
        } else {
            super.onClick(pView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // With no arguments, conditionType stays null. Every type comparison in the class then
            // fails, and the standard layout is used.
            conditionType = (PostLoginCondition.PostLoginConditionType) extras.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }
        // The title and URL are both set only inside this check, so a host that is not a TitleHost
        // leaves disclosureUrl null.
        if (getActivity() instanceof TitleHost) {
            ((TitleHost) getActivity()).setHostTitle(
                ConditionRepository.getTitle(conditionType));
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
                == conditionType) {
                // The secondary-disclosure URL comes from the FI configuration held by
                // ServiceLocator. E-sign and TCPA instead use the CONTENT_URL remedy of the
                // matching profile status.
                final FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.get(FISpecificConfiguration.class);
                disclosureUrl = fiSpecificConfiguration.getSecondaryDisclosure().getUrl();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                disclosureUrl = ConditionRepository.getRemedyUrl(ProfileStatus.ProfileStatusType.ESIGN,
                    ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                disclosureUrl = ConditionRepository.getRemedyUrl(ProfileStatus.ProfileStatusType.TCPA,
                    ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Set the layout based on the scenario
        if ((PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
            == conditionType)) {
            // Any type other than SECONDARY_DISCLOSURE, including null, gets the standard layout
            // below.
            mRootView = wrapInflater(inflater).inflate(R.layout.terms_conditions_layout, container, false);
        } else {
            mRootView = wrapInflater(inflater).inflate(R.layout.standard_disclosure_layout, container, false);
        }
        return mRootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before the views are wired, so a reply that arrives after recreation still
            // sees an accept in progress.
            acceptPending = savedInstanceState.getBoolean("disclosure_status");
        }

        webView = (WebView) findViewByIdSafe(R.id.sso_browser);

        final Button decline, accept;

        // The button ids looked up here must come from the layout that onCreateView inflated for
        // the same conditionType, or the listener calls below would get null.
        if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
            == conditionType) {
            decline = (Button) findViewByIdSafe(R.id.terms_decline);
            accept = (Button) findViewByIdSafe(R.id.terms_accept);

            // The refresh button exists only in the secondary-disclosure layout; its icon variant
            // follows ColorContainer's light or dark asset setting.
            refreshButton = (ImageView) findViewByIdSafe(R.id.sso_browser_refresh);
            refreshButton.setOnClickListener(this);
            if (ColorContainer.getInstance().assetIsLight()) {
                refreshButton.setImageResource(R.drawable.sso_navigation_light_refresh);
            } else {
                refreshButton.setImageResource(R.drawable.sso_navigation_dark_refresh);
            }
        } else {
            decline = (Button) findViewByIdSafe(R.id.disclosure_decline);
            accept = (Button) findViewByIdSafe(R.id.disclosure_accept);
        }

        decline.setOnClickListener(this);
        accept.setOnClickListener(this);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        webView.setWebViewClient(new DisclosureWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // The view stays hidden unless a saved page is restored or a valid URL is loaded, so a
        // failed URL check leaves only the error dialog visible.
        webView.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            // WebView.restoreState returns null when the bundle holds no usable state; in that
            // case the view stays hidden and no fresh load is attempted.
            if (webView.restoreState(savedInstanceState) != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            webView.setWebViewClient(new DisclosureWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());

            if (Utils.isValidUrl(disclosureUrl)) {
                webView.loadUrl(disclosureUrl.toString());
                webView.setVisibility(View.VISIBLE);
                if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_ESIGN_DISCLOSURE);
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
                }
            } else {
                // Each type has its own empty-URL message. The dialog can only be left through OK,
                // which is handled by DisclosureCancelListener.
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
                    == conditionType) {
                    createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    createErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    createErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
            }

        }
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, final KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                // The back key is always consumed and never navigates back; it only offers to
                // start over.
                showStartOverDialog();
                break;
            default:
                handled = super.onKeyDownEvent(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Maps the reason of the given profile status to a disclosure type string and sends it with
     * acceptPending. For example, a reason of "new_esign_required" (case is ignored) gives
     * "NEW_ESIGNACT". Nothing is sent when the customer id is null, the status is missing, or the
     * reason matches none of the four.
     */
    public final void requestDisclosureStatus(ProfileStatus.ProfileStatusType statusType) {
        final String profileStatusDisclosureTypeESign = "ESIGNACT";
        final String profileStatusDisclosureTypeNewESIgn = "NEW_ESIGNACT";
        final String profileStatusDisclosureTypeTcpIa = "TCPA_ACCEPTANCE";
        final String profileStatusDisclosureTypeNewTcpa = "NEW_TCPA_ACCEPTANCE";
        final String sessionId = SessionManager.getInstance().fiCustomerId;
        String disclosureType = "";
        Disclosure disclosure = null;
        if (sessionId != null) {
            final ProfileStatus profileStatus = ConditionRepository.getProfileStatus(statusType);
            if (profileStatus != null) {
                final String profileType = profileStatus.getStatus().getReason();
                if ("ESIGN_REQUIRED".equalsIgnoreCase(profileType)) {
                    disclosureType = profileStatusDisclosureTypeESign;
                } else if ("NEW_ESIGN_REQUIRED".equalsIgnoreCase(profileType)) {
                    disclosureType = profileStatusDisclosureTypeNewESIgn;
                } else if ("TCPA_REQUIRED".equalsIgnoreCase(profileType)) {
                    disclosureType = profileStatusDisclosureTypeTcpIa;
                } else if ("NEW_TCPA_REQUIRED".equalsIgnoreCase(profileType)) {
                    disclosureType = profileStatusDisclosureTypeNewTcpa;
                }
            }

            if (!TextUtils.isEmpty(disclosureType)) {
                final FICustomerDataContainer disclosureContainer =
                    (FICustomerDataContainer)
                        SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
                // A missing data container yields an empty list, so the fallback Disclosure built
                // below is used.
                final List<Disclosure> disclosures = disclosureContainer != null
                    ? disclosureContainer.getDisclosures() : new ArrayList<Disclosure>();
                for (final Disclosure currentDisclosure : disclosures) {
                    // The first disclosure whose type matches, ignoring case, is used; any later
                    // duplicates are ignored.
                    if (disclosureType.equalsIgnoreCase(currentDisclosure.getType())) {
                        disclosure = currentDisclosure;
                        break;
                    }
                }

                // With no stored disclosure of that type, one is built from the normalized fiid
                // resource and the customer id.
                if (disclosure == null) {
                    disclosure =
                        new Disclosure(disclosureType,
                            Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), sessionId);
                }
            }
        }

        if (disclosure != null) {
            startRequest(new DisclosureStatusInfoObj(disclosure, acceptPending));
        }
    }

    /**
     * Builds the request for the given action (ACCEPT_DISCLOSURE from the terms accept button)
     * with the fiid resource and customer id. The object is always built, but it is sent only when
     * a customer id exists.
     */
    public final void submitDisclosure(final String pActionType) {

        final String pFiCustomerId = SessionManager.getInstance().fiCustomerId;

        FiCustomerDisclosureInfoObj disclosureInfo = new FiCustomerDisclosureInfoObj();
        disclosureInfo.setFIID(Utils.getStringResource(R.string.fiid));
        disclosureInfo.setFICustomerId(pFiCustomerId);
        disclosureInfo.setDisclosure(pActionType);

        if (pFiCustomerId != null) {
            Utils.logError();
            startRequest(disclosureInfo);
        }
    }

    /**
     * The dialog is neither cancelable nor dismissable by touch, so OK, handled by
     * DisclosureCancelListener, is the only way out. Callers must call show themselves.
     */
    public final AlertDialog createErrorDialog(int pMsgId) {
        final String pMessage = Utils.getStringResource(pMsgId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(pMessage)
            .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
            .setPositiveButton(R.string.AlertButton_OK, new DisclosureCancelListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * The positive button, labelled decline, gets DisclosureAcceptListener with the analytics
     * event to report. The negative button goes to DeclineCancelListener. The dialog is returned
     * unshown.
     */
    public final AlertDialog createDeclineDialog(int pMsgId, IfsAppEvent pEvent) {
        final String pMessage = Utils.getStringResource(pMsgId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(pMessage)
            .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
            .setPositiveButton(R.string.Btn_decline_text, new DisclosureAcceptListener(this, pEvent))
            .setNegativeButton(R.string.Btn_dismiss_text, new DeclineCancelListener(this));

        return builder.create();
    }

    public final void showStartOverDialog() {
        DialogFragment dialog = AlertDialogs.newInstance(
            Utils.getStringResource(R.string.AlertTitle_Are_you),
            Utils.getStringResource(R.string.mfa_start_over_msg),
            Utils.getStringResource(R.string.mfa_start_over),
            new DialogConfirmationEvent(),
            Utils.getStringResource(R.string.ActionSheetButton_Cancel),
            new DialogRejectionEvent());
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), getClass().getName());
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent evt) {
        // Confirming the start-over logs out and finishes the host, leaving the disclosure
        // unanswered.
        logoutToLogin(false, false);
        finishHost();
    }

    /**
     * Rejecting needs no action, because the dialog closing already returns the user to the
     * disclosure.
     */
    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent evt) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so the bus events are only delivered
        // while this fragment is in the foreground.
        Utils.getInstance().register(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Utils.getInstance().unregister(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys hold the same flag, but only "disclosure_status" is read back in
        // onActivityCreated.
        webView.saveState(outState);
        outState.putBoolean("disclosure_status", acceptPending);
        outState.putBoolean("DISCLOSURES_LOADING_STATUS", acceptPending);
    }

    /**
     * Inner, non-static client, so it can read conditionType and show the fragment's dialogs. Each
     * page load opens dialog 102 in onPageStarted and closes it in onPageFinished.
     */
    public final class DisclosureWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logError();
            // Returning false lets the WebView load every navigated link itself, inside this
            // disclosure view.
            return false;
        }

        @Override
        public final void onPageStarted(WebView pView, String pUrl, Bitmap pFavicon) {
            String title = pView.getTitle();
            Utils.logError();
            startForResultWithCaller(102);
        }

        @Override
        public final void onPageFinished(WebView pView, String pUrl) {
            removeDialogSafe(102);
            String title = pView.getTitle();
            Utils.logError();
            // A page title containing "404" is treated like a missing URL and gets the same
            // per-type error dialog.
            if ((pView.getTitle() != null) && (pView.getTitle().contains("404"))) {
                Utils.logError();
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
                    == conditionType) {
                    createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    createErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    createErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Utils.logError();

            // A load error shows the same per-type dialog as an empty URL, so every failure path
            // ends at DisclosureCancelListener.
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE
                == conditionType) {
                createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                createErrorDialog(R.string.esign_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                createErrorDialog(R.string.tcpa_empty_url_msg).show();
            }
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled before anything else, so a page with a certificate error is
            // never shown. The only way forward is OK, which logs out and finishes the host.
            handler.cancel();

            Utils.logError();

            final DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface pDialog, int pWhich) {
                    pDialog.dismiss();
                    final DisclosureFragment parent = DisclosureFragment.this;
                    parent.logoutToLogin(false, false);
                    parent.finishHost();
                }
            };

            AlertDialogHelper.showAlert(
                DisclosureFragment.this.getActivity(),
                R.string.AlertTitle_Sorry,
                R.string.AlertMessage_SSOCertError,
                errorListener);
        }
    }
}
