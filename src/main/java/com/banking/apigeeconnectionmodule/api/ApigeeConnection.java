/*
 * Builds authenticated HTTP requests and puts them on one shared Volley request queue. The
 * constructor creates the process-wide RequestQueueHolder on first use, under a class lock, and
 * keeps that holder's queue. Each fetch method first checks its required inputs and returns
 * FAILURE without sending anything when one is missing or empty. Otherwise it wraps the caller's
 * callback in a handler that serves as both success and error listener, tags the request with the
 * given context or activity, sets a single-try policy and no caching, and enqueues it. The result
 * reaches the callback later, and cancelAll drops queued requests by that same tag.
 */
package com.banking.apigeeconnectionmodule.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.banking.apigeeconnectionmodule.api.ApigeeRequestMarker;
import com.banking.bankinglibrary.utils.QuickBalanceManager.ErrorRelay;
import com.banking.apigeeconnectionmodule.api.ApigeeMarker;
import com.banking.apigeeconnectionmodule.api.ApigeeTagMarker;

import apigee.ApigeeSession;

import app.balance.ApigeeResponseHandler;
import app.balance.AuthenticatedGetRequest;
import app.balance.AuthenticatedJsonPostRequest;
import app.balance.BearerTokenRequest;
import app.balance.PasswordGrantRequest;
import app.balance.RequestQueueHolder;
import app.balance.TokenResponseListener;
import app.balance.TransactionListListener;
import app.balance.WearAccountsResponseHandler;
import app.balance.WearBalanceResponseHandler;
import app.balance.WearTransactionListener;

import app.listeners.QuickBalanceFragment;

public class ApigeeConnection {
    /**
     * Queue taken from the shared RequestQueueHolder; every fetch method adds to it and cancelAll
     * removes from it by tag.
     */
    public com.android.volley.RequestQueue requestQueue;

    /**
     * Failure kinds passed to the listener callbacks; SUCCESS is also a member, so a value of this
     * type is not by itself an error.
     */
    public enum ErrorType {
        DELAYED_RESPONSE,
        UNAUTHORIZED_ACCESS,
        SERVER_DOWN,
        FORBIDDEN_ACCESS,
        NO_ACCOUNTS,
        NO_TRANSACTIONS,
        GENERIC_ERROR,
        TIMEOUT_ERROR,
        SUCCESS
    }

    /**
     * Result of a fetch call: SUCCESS only means the request was queued, not that the server
     * answered; FAILURE means an input check failed and nothing was sent.
     */
    public enum ReturnType {
        SUCCESS,
        FAILURE
    }

    public ApigeeConnection(Context context) {
        // The holder outlives any one caller, so it is built from the application context rather
        // than from an activity context.
        Context applicationContext = context.getApplicationContext();
        RequestQueueHolder holder;
        // Locking on the class makes the null check and the creation one step, so concurrent
        // constructors cannot build two holders; later constructors reuse the first one.
        synchronized (RequestQueueHolder.class) {
            if (RequestQueueHolder.instance == null) {
                RequestQueueHolder.instance = new RequestQueueHolder(applicationContext);
            }
            holder = RequestQueueHolder.instance;
        }
        this.requestQueue = holder.getRequestQueue();
    }

    // Cancels every queued request whose tag is the given context.
    public final void cancelAll(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        // Identity comparison: only requests whose tag is this exact object match, which is the
        // context or activity that the fetch methods set as tag.
        this.requestQueue.cancelAll(request -> request.getTag() == context);
    }

    public ReturnType fetchAccountDetails(FragmentActivity activity, ApigeeSession session, String accessToken, String userId, String accountId, String accountType, String channelIdOrSessionId, String transactionListType, QuickBalanceFragment.QuickBalanceTransactionCallback callback) {
        // A missing or empty session token, session API key, userId or accountId ends the call
        // with FAILURE before anything is queued; the API key is checked here, but only
        // session.accessToken is passed to the request.
        if (activity == null || session == null || session.accessToken == null || session.accessToken.length() <= 0 || session.apiKey == null || session.apiKey.length() <= 0 || accessToken.length() <= 0 || userId == null || userId.length() <= 0 || accountId == null || accountId.length() <= 0) {
            return ReturnType.FAILURE;
        }
        // One listener built from activity and callback serves as both the success and the error
        // listener of the request.
        TransactionListListener transactionListListener = new TransactionListListener(activity, callback);
        BearerTokenRequest request = new BearerTokenRequest(
                session.accessToken, 
                accessToken, 
                userId, 
                accountId, 
                channelIdOrSessionId, 
                accountType, 
                transactionListType, 
                transactionListListener, 
                transactionListListener
        );
        // Tagging with the activity lets cancelAll(activity) drop this request while it is still
        // queued.
        request.setTag(activity);
        // Volley's DefaultRetryPolicy with a 30000 ms timeout and 0 retries: the request is sent
        // once and fails after 30 seconds without a reply, so the backoff multiplier has no
        // effect. The next line turns off Volley's response cache for this request.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        this.requestQueue.add(request);
        return ReturnType.SUCCESS;
    }

    public ReturnType fetchBalances(Context context, ApigeeSession session, String accessToken, String userId, String accountId, String accountType, String channelIdOrSessionId, String correlationId, BalanceCallback callback) {
        // Same as fetchBalancesCached with isWearable false.
        return fetchBalancesCached(context, session, accessToken, userId, accountId, accountType, channelIdOrSessionId, correlationId, callback, false);
    }

    /**
     * Unlike fetchAccountDetails, this also requires a callback; isWearable is only forwarded to
     * the WearBalanceResponseHandler, and the request is built the same way either way.
     */
    public ReturnType fetchBalancesCached(Context context, ApigeeSession session, String accessToken, String userId, String accountId, String accountType, String channelIdOrSessionId, String correlationId, BalanceCallback callback, boolean isWearable) {
        if (context == null || session == null || session.accessToken == null || session.accessToken.length() <= 0 || session.apiKey == null || session.apiKey.length() <= 0 || accessToken.length() <= 0 || userId == null || userId.length() <= 0 || accountId == null || accountId.length() <= 0 || callback == null) {
            return ReturnType.FAILURE;
        }

        WearBalanceResponseHandler handler = new WearBalanceResponseHandler(context, callback, isWearable);

        AuthenticatedGetRequest request = new AuthenticatedGetRequest(
                session.accessToken,
                accessToken,
                userId,
                accountId,
                channelIdOrSessionId,
                accountType,
                correlationId,
                handler,
                handler
        );

        request.setTag(context);
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);

        return ReturnType.SUCCESS;
    }
    
    public ReturnType fetchCbsData(Context context, ApigeeSession session, String accessToken, String userId, String accountId, String accountType, String channelIdOrSessionId, String securityInfo, String userName, ApigeeRequestMarker callback) {
        // These checks differ from the other fetch methods: the session API key is not required,
        // userId may be empty but not null, accountType must be non-empty, and securityInfo and
        // userName are passed on unchecked.
        if (context == null || session.accessToken == null || session.accessToken.length() <= 0 || userId == null || accessToken.length() <= 0 || accountId == null || accountId.length() <= 0 || accountType == null || accountType.length() <= 0 || callback == null) {
            return ReturnType.FAILURE;
        }

        TokenResponseListener listener = new TokenResponseListener(context, callback);

        // The PasswordGrantRequest carries a fixed literal as its third argument; the
        // TokenResponseListener built from context and callback handles both the token and the
        // error.
        PasswordGrantRequest request = new PasswordGrantRequest(
                userId,
                accountId,
                "CBS",
                accountType,
                channelIdOrSessionId,
                session.accessToken,
                accessToken,
                securityInfo,
                userName,
                listener,
                listener
        );

        request.setTag(context);
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
        return ReturnType.SUCCESS;
    }

    public ReturnType fetchStatement(FragmentActivity activity, ApigeeSession session, String accessToken, String userId, String channelIdOrSessionId, String accountId, String accountType, String offeringId, String documentId, String confirmationId, ErrorRelay errorRelay) {
        // channelIdOrSessionId must be non-empty and confirmationId non-null, though it may be
        // empty; offeringId, documentId and accountType are not checked, and userId is checked but
        // not sent with the request.
        if (activity == null || session.accessToken == null || session.accessToken.length() <= 0 || session.apiKey == null || session.apiKey.length() <= 0 || accessToken.length() <= 0 || userId == null || userId.length() <= 0 || channelIdOrSessionId == null || channelIdOrSessionId.length() <= 0 || accountId == null || accountId.length() <= 0 || confirmationId == null) {
            return ReturnType.FAILURE;
        }
        // The result and any error are reported only through errorRelay.
        ApigeeResponseHandler responseHandler = new ApigeeResponseHandler(errorRelay);

        AuthenticatedJsonPostRequest request = new AuthenticatedJsonPostRequest(
                session.accessToken,
                accessToken,
                channelIdOrSessionId,
                accountId,
                offeringId,
                accountType,
                documentId,
                responseHandler,
                responseHandler,
                confirmationId
        );
        request.setTag(activity);
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        this.requestQueue.add(request);
        return ReturnType.SUCCESS;
    }

    public ReturnType fetchWearAccounts(Context context, ApigeeSession session, String userId, String secretCode, String accessToken, String jobId, String issuer, ApigeeMarker listener) {
        // secretCode must be non-empty, while the caller's accessToken, jobId and issuer are
        // passed on unchecked.
        if (context == null || session.accessToken == null || session.accessToken.length() <= 0 || session.apiKey == null || session.apiKey.length() <= 0 || userId == null || userId.length() <= 0 || secretCode == null || secretCode.length() <= 0 || listener == null) {
            return ReturnType.FAILURE;
        }
        WearAccountsResponseHandler responseHandler = new WearAccountsResponseHandler(context, listener);

        // A fixed literal takes the second slot, where fetchBalancesCached passes the caller's
        // accessToken, and the caller's accessToken moves to the sixth slot.
        AuthenticatedGetRequest request = new AuthenticatedGetRequest(
                session.accessToken,
                "AndroidWearApp",
                userId,
                secretCode,
                jobId,
                accessToken,
                issuer,
                responseHandler,
                responseHandler
        );
        request.setTag(context);
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue.add(request);
        return ReturnType.SUCCESS;
    }

    public ReturnType fetchWearDetails(Context context, ApigeeSession session, String userId, String secretCode, String accessToken, String jobId, String issuer, ApigeeTagMarker listener) {
        // Same checks as fetchWearAccounts; only the request type and the listener wrapper differ.
        if (context == null || session.accessToken == null || session.accessToken.length() <= 0 || session.apiKey == null || session.apiKey.length() <= 0 || userId == null || userId.length() <= 0 || secretCode == null || secretCode.length() <= 0 || listener == null) {
            return ReturnType.FAILURE;
        }
        // WearTransactionListener wraps listener and serves as both the success and the error
        // listener of the BearerTokenRequest.
        WearTransactionListener transactionListener = new WearTransactionListener(context, listener);
        BearerTokenRequest request = new BearerTokenRequest(
                session.accessToken,
                "AndroidWearApp",
                userId,
                secretCode,
                jobId,
                accessToken,
                issuer,
                transactionListener,
                transactionListener
        );
        request.setTag(context);
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        this.requestQueue.add(request);
        return ReturnType.SUCCESS;
    }
}
