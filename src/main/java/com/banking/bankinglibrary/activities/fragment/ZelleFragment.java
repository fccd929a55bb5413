/*
 * Runs MeltaTec scoring under the ZELLE BioCatch context and requests a token only from its
 * completion action. handleNetworkMessage reports results to the caller. A successful 1113
 * response sends the session's stored token to onTokenReceived. Statuses 2001, 2004, 2007, 2008,
 * 2009 and 2016 go to onNetworkError with the request code. Every branch then passes the message
 * on to the superclass handler.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.BaseFragment;

import session.SessionManager;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;

/**
 * Gets a Zelle token once MeltaTec scoring runs its completion action, then reports the token or
 * the failure status to the callback.
 */
public class ZelleFragment extends BaseFragment {

    public static final int DEFAULT_ARG = 0;

    public ZelleFragment() {
    }

    /**
     * onNetworkError receives the request code from msg.arg2 and the status mapped from msg.arg1.
     */
    public interface ZelleCallback {
        void onTokenReceived(String token);

        void onNetworkError(int requestError, NetworkEventListener.Status interactionError);
    }

    /**
     * Set by the host; while it is null, tokens and errors are dropped after the superclass sees
     * them.
     */
    public ZelleCallback callback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String contextName = BioCatchContext.ZELLE.getContextName();
        // The token request waits for scoring to finish; if the completion action never runs, no
        // request is sent.
        startMeltaTecScore(() -> {
            startTokenRequest();
        }, contextName);
    }

    // Asks the gateway for a Zelle token (request 1113); the answer arrives in handleNetworkMessage.
    private void startTokenRequest() {
        startRequest(new ZelleTokenInfoObj());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_zelle, container, false);
    }

    @Override
    public final void handleNetworkMessage(Message msg) {
        switch (msg.arg1) {
            case 2002: {
                switch (msg.arg2) {
                    case 1113: {
                        ZelleTokenDataContainer tokenData = (ZelleTokenDataContainer) SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
                        // With no token container stored, the callback hears nothing, neither a
                        // token nor an error.
                        if (tokenData != null) {
                            if (callback != null) {
                                callback.onTokenReceived(tokenData.getToken());
                            }
                        }
                        break;
                    }
                }
                super.handleNetworkMessage(msg);
                break;
            }
            case 2001:
            case 2004:
            case 2007:
            case 2008:
            case 2009:
            case 2016: {
                // The raw status code in arg1 is mapped to a Status before it reaches the
                // callback.
                NetworkEventListener.Status interactionError = NetworkEventListener.Status.fromCode(msg.arg1);
                int requestError = msg.arg2;
                if (callback != null) {
                    callback.onNetworkError(requestError, interactionError);
                }
                super.handleNetworkMessage(msg);
                break;
            }
            default:
                super.handleNetworkMessage(msg);
                break;
        }
    }

}
