/*
 * Shows a cross-sell message at logout. onCreate requests the MOBILE_LOGOUT message for the
 * institution id and current customer. When the 1096 response succeeds, the message is read from
 * the session's MessagesDataContainer. If the data source reports it valid, the logout text is
 * hidden and the content is loaded into XSellWebView; otherwise the screen is dismissed. Dismissal
 * comes from the close button, Back, onPause, any resume after the first, or error 1096. Each
 * dismissal logs out only while a session is active.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AccountDataSource;
import app.listeners.XSellFragmentCallback;
import app.p2p.screens.BaseFragment;

import theme.ThemeColors;

import session.SessionManager;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

public class XSellFragment extends BaseFragment {

    public static final int DEFAULT_ARG = 0;

    public TextView logoutTextView;
    /**
     * The first onResume is the initial display. Any later resume means the user left and
     * returned, which dismisses and finishes the host.
     */
    public boolean firstResume = true;

    public XSellFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessagesInfoObj request = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        request.setMessageLocation(MessageLocation.MOBILE_LOGOUT);
        // The institution id comes from the fiid string resource, passed through
        // Utils.normalizeDiNumber.
        request.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
        request.setFICustomerId(SessionManager.getInstance().customerId);
        startRequest(request);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = wrapInflater(inflater).inflate(R.layout.fragment_xsell, null);

        ImageView close = (ImageView) findViewByIdSafe(R.id.closeButtonImageView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment();
            }
        });

        logoutTextView = (TextView) findViewByIdSafe((R.id.xsellLogoutTextView));
        logoutTextView.setBackgroundColor(ThemeColors.getColor());
        return this.rootView;
    }

    @Override
    public final boolean onKeyDownEvent(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismissFragment();
            return true;
        }
        return super.onKeyDownEvent(keyCode, event);
    }

    /**
     * Does nothing when no session is active; otherwise calls logout(false, false).
     */
    public final void dismissFragment() {
        if (BaseFragment.isSessionActive()) {
            Utils.logError();
            logout(false, false);
        }
    }

    /** The cross-sell page failed to load: shows the generic server error. */
    public final void showError() {
        showError(R.string.AlertTitle_Sorry, Utils.getStringResource(R.string.AlertMessage_BackendServerError));
    }

    @Override
    public final void handleErrorMessage(Message msg) {
        // An error on request 1096 clears that stored error and dismisses, bypassing the default
        // error display.
        switch (msg.arg2) {
            case 1096:
                SessionManager.getInstance().clearError(msg.arg2);
                dismissFragment();
                break;
            default:
                super.handleErrorMessage(msg);
                break;
        }
    }

    @Override
    public final void handleNetworkMessage(Message msg) {
        switch (msg.arg1) {
            // Success responses for request codes other than 1096 are swallowed here; they never
            // reach the superclass handler.
            case 2002: {
                clearErrorState();
                switch (msg.arg2) {
                    case 1096: {
                        MessagesDataContainer dataContainer =
                                (MessagesDataContainer) SessionManager.getInstance().getDataContainer(MessagesDataContainer.class.getName());
                        // With no MessagesDataContainer in the session, a null container goes to
                        // AccountDataSource, whose valid flag decides between showing and
                        // dismissing.
                        MessageDataContainer messageContainer = null;
                        if (dataContainer != null) {
                            messageContainer = dataContainer.getMessageForSingleLocation(MessageLocation.MOBILE_LOGOUT);
                        }
                        AccountDataSource accountDataSource = new AccountDataSource(messageContainer);
                        if (accountDataSource.valid) {
                            logoutTextView.setVisibility(View.INVISIBLE);
                            String content = accountDataSource.getContent();
                            String.format("Displayed content: %s",content);
                            Utils.logError();

                            XSellWebView xSellWebView = (XSellWebView) findViewByIdSafe(R.id.xsell_browser);
                            // The web view reports load errors to an XSellFragmentCallback
                            // wrapping this fragment.
                            xSellWebView.setOnErrorListener(new XSellFragmentCallback(this));

                            // Passing base64 with the "base64" encoding argument hands the HTML to
                            // loadData unchanged, so characters such as '#' or '%' are not read as
                            // URL syntax.
                            String base64String = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
                            xSellWebView.loadData(base64String, "text/html", "base64");

                        } else {
                            dismissFragment();
                        }
                        break;
                    }
                }
                break;
            }
            // Status 2005 finishes the host and still lets the superclass handle the message.
            case 2005: {
                finishHost();
                super.handleNetworkMessage(msg);
                break;
            }
            default:
                super.handleNetworkMessage(msg);
                break;
        }
    }

    @Override
    public final void onPause() {
        // Leaving the screen for any reason triggers the logout path.
        Utils.logError();
        super.onPause();
        dismissFragment();
    }

    @Override
    public final void onResume() {
        Utils.logError();
        super.onResume();
        if(firstResume) {
            firstResume = false;
        } else {
            dismissFragment();
            finishHost();
        }
    }

}
