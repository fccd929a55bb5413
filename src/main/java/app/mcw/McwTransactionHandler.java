/*
 * Drives an MCW transaction through two network responses. On a successful token response, the
 * access token is set on the transaction, the state becomes INITIATE_TRANSACTION, and the
 * interaction request is sent with this handler as its listener. On a successful interaction
 * response, the pending transaction is cleared and the state becomes RESULT_SUCCESS. Each outcome
 * is written to SessionManager.operationResult and also posted on eventBus, so observers can read
 * either one. Failures from either step go through failTransaction with an MCWError chosen from
 * the response.
 */
package app.mcw;

import app.common.AppSession;
import app.common.McwTransactionHelper;
import app.common.PreferenceStore;

import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.events.ErrorHolder;
import app.events.McwTransactionStartedEvent;
import app.events.McwTransactionSuccessEvent;
import reporting.ErrorReporter;
import session.SessionManager;

/**
 * Handles an MCW transaction through the OAuth2 token request and the interaction request.
 * The result of each step is stored in the {@link SessionManager} and posted on the event bus.
 */
public final class McwTransactionHandler implements NetworkEventListener {

	public final McwController controller;
	public final ErrorReporter eventBus;
	/**
	 * Receives the OAuth2 token from the first response, then travels inside the interaction
	 * request.
	 */
	public final MCWTransaction transaction;
	public final McwTransactionHelper session;

	public McwTransactionHandler(final ErrorReporter eventBus, final McwController controller,
			final MCWTransaction transaction, final McwTransactionHelper session) {
		this.controller = controller;
		this.eventBus = eventBus;
		this.transaction = transaction;
		this.session = session;
	}

	/**
	 * arg2 selects which request answered and arg1 gives the outcome; messages with any other arg2
	 * are ignored. For example, arg2 1071 with arg1 2007 leads to MCW_INTERACTION_NETWORK_ERROR.
	 */
	@Override
	public void handleNetworkMessage(Message msg) {
		// 1070: OAuth2 token response, 1071: interaction response; 2002: success, 2007: network error
		if (msg.arg2 == 1070) {
		    if (msg.arg1 == 2002) {
                final SessionManager session = SessionManager.getInstance();
                // The cast and getAccessToken have no null check, so this relies on the token
                // response having stored its data container before a success message arrives.
                final MCWAuthTokenDataContainer container = (MCWAuthTokenDataContainer) session.getDataContainer(MCWAuthTokenDataContainer.class.getName());
			final String accessToken = container.getAccessToken();
			transaction.setOAuth2Token(accessToken);

                // The state is set before the event is posted, so listeners that read
                // operationResult see INITIATE_TRANSACTION.
                SessionManager.getInstance().operationResult = new McwResult(null, MCWServiceState.INITIATE_TRANSACTION);
			eventBus.post(new McwTransactionStartedEvent());

			final InitiateMCWInteractionInfoObj infoObj = new InitiateMCWInteractionInfoObj();
			infoObj.setTransaction(transaction);

			// Registers this same handler for the interaction request, so its response comes back
			// here with arg2 1071.
			startRequest(infoObj);
		} else if (msg.arg1 == 2007) {
		    failTransaction(MCWError.MCW_OAUTH2_NETWORK_ERROR);
		} else {
		    failTransaction(MCWError.MCW_UNKNOWN_ERROR);
		}

		} else if (msg.arg2 == 1071) {
            if (msg.arg1 == 2002) {
		    McwTransactionHelper.clearPendingTransaction();

                SessionManager.getInstance().operationResult = new McwResult(null, MCWServiceState.RESULT_SUCCESS);
			eventBus.post(new McwTransactionSuccessEvent());

			PreferenceStore.putBoolean("updateAcc", true);

                AnalyticsTracker.trackEvent(IfsAppEvent.MOBILE_CASH_SUCCESS);
			}
            else if (msg.arg1 == 2007) {
			failTransaction(MCWError.MCW_INTERACTION_NETWORK_ERROR);
            } else {
                final SessionManager session = SessionManager.getInstance();
                // For other outcomes the stored error data for request 1071 decides the error:
                // HTTP 400 maps to bad request, 401 to auth, and anything else, including missing
                // error data, maps to unknown.
                final ErrorDataContainer error = session.getErrorData(1071);

                if (error != null && error.getHttpStatusCode() == 400) {
                    failTransaction(MCWError.MCW_INITIATE_BAD_REQUEST_ERROR);
                } else if (error != null && error.getHttpStatusCode() == 401) {
                    failTransaction(MCWError.MCW_INITIATE_AUTH_ERROR);
                } else {
                    failTransaction(MCWError.MCW_UNKNOWN_ERROR);
                }
            }
        }

	}

	/**
	 * Restarts the session timeout, then stores the info object and this listener under the
	 * request id before starting NetworkService. The intent carries only that id, so the
	 * registrations must already be in place.
	 */
	public void startRequest(BaseInfoObj infoObj) {
		AppSession appSession = AppSession.getInstance();
		appSession.resetTimeout();
		AppSession.getInstance().startTimeout();

		SessionManager.getInstance().requestType = infoObj.getRequestType();
		SessionManager.getInstance().putInfoObject(infoObj, infoObj.getRequestId());
		SessionManager.getInstance().putNetworkEventListener(infoObj.getRequestId(), this);

		Intent intent = new Intent(Utils.appContext, NetworkService.class);
		intent.putExtra("requestId", infoObj.getRequestId());
		Utils.appContext.startService(intent);
	}

	/**
	 * Ends the transaction as RESULT_FAILED with the given error, posts it wrapped in an
	 * ErrorHolder, and tracks the MCW_ERROR state; no further request is sent.
	 */
	public void failTransaction(final MCWError error) {
        SessionManager.getInstance().operationResult = new McwResult(error, MCWServiceState.RESULT_FAILED);
		eventBus.post(new ErrorHolder(error));

        AnalyticsTracker.trackState(IfsAppState.MCW_ERROR);
	}

}
