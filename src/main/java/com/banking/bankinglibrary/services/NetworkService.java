/*
 * Runs banking requests in the background and hands each one's result code back to the screen that
 * asked for it. Each start intent carries a request id. onStart uses it to take a stored request
 * object from SessionManager, picks a request creator by its numeric type, and runs a
 * RequestRunnable on a new thread. The runnable either sends the request through the shared Volley
 * queue or, when Utils.networkOverride is set, gets a simulated reply from Parser. Either way,
 * replies pass a transaction-id check and a content-type handler before a result code is posted to
 * replyHandler. replyHandler delivers the code to the listener registered under the request id,
 * removes that listener, and stops the service once pendingRequests falls to zero. The static
 * queue, the pendingRequests counter and SessionManager's requests, listeners and response headers
 * are shared by all requests.
 */
package com.banking.bankinglibrary.services;

import app.common.PreferenceStore;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.APXChangePasswordRequest;
import com.banking.bankinglibrary.model.request.APXInitialAuthenticationRequest;
import com.banking.bankinglibrary.model.request.APXInitiateOOBRequest;
import com.banking.bankinglibrary.model.request.AccessTokenRequest;
import com.banking.bankinglibrary.model.request.AccountDetailsRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsDeleteRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsRequest;
import com.banking.bankinglibrary.model.request.AppSettingsRequest;
import com.banking.bankinglibrary.model.request.AuthTokenAlternateRequest;
import com.banking.bankinglibrary.model.request.AuthTokenRequest;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.BillPayAcceptDisclosureRequest;
import com.banking.bankinglibrary.model.request.BillPayDeletePaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayDisclosuresRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillEnrollmentRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayExpeditedOptionsRequest;
import com.banking.bankinglibrary.model.request.BillPayFileEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayGetEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeePaymentHistoryRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeUpdateRequest;
import com.banking.bankinglibrary.model.request.BillPayPaymentRulesRequest;
import com.banking.bankinglibrary.model.request.BillPayStopEBillRequest;
import com.banking.bankinglibrary.model.request.BillPaySubmitPaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayViewEBillRequest;
import com.banking.bankinglibrary.model.request.BillsDataChangeRequest;
import com.banking.bankinglibrary.model.request.BillsUserIdRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalCountRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalDeclineRequest;
import com.banking.bankinglibrary.model.request.BusinessCustomerRequest;
import com.banking.bankinglibrary.model.request.BusinessDateRequest;
import com.banking.bankinglibrary.model.request.BusinessPaymentApprovalsRequest;
import com.banking.bankinglibrary.model.request.CancelPaymentRequest;
import com.banking.bankinglibrary.model.request.ChangePasswordRequest;
import com.banking.bankinglibrary.model.request.CheckImageRequest;
import com.banking.bankinglibrary.model.request.ClientCredentialRequest;
import com.banking.bankinglibrary.model.request.DepositSlipImageRequest;
import com.banking.bankinglibrary.model.request.DisclosureStatusRequest;
import com.banking.bankinglibrary.model.request.ESignDisclosureRequest;
import com.banking.bankinglibrary.model.request.EditPaymentRequest;
import com.banking.bankinglibrary.model.request.FiCustomerDisclosureRequest;
import com.banking.bankinglibrary.model.request.FiCustomerRequest;
import com.banking.bankinglibrary.model.request.FundingAccountsRequest;
import com.banking.bankinglibrary.model.request.GetPaymentRequest;
import com.banking.bankinglibrary.model.request.InitiateMCWInteractionRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBUpdateChannelRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserTokenRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientDeleteRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientsRequest;
import com.banking.bankinglibrary.model.request.IntraFITransferMoneyRequest;
import com.banking.bankinglibrary.model.request.LocationDetailRequest;
import com.banking.bankinglibrary.model.request.LogReceiptIdRequest;
import com.banking.bankinglibrary.model.request.LogoutRequest;
import com.banking.bankinglibrary.model.request.MessagesRequest;
import com.banking.bankinglibrary.model.request.OAuth2TokenExchangeRequest;
import com.banking.bankinglibrary.model.request.OOBDestinationsRequest;
import com.banking.bankinglibrary.model.request.OOBInitHighRiskRequest;
import com.banking.bankinglibrary.model.request.OOBVerifyHighRiskRequest;
import com.banking.bankinglibrary.model.request.P2PAccountsRequest;
import com.banking.bankinglibrary.model.request.P2PContactPostRequest;
import com.banking.bankinglibrary.model.request.P2PContactPutRequest;
import com.banking.bankinglibrary.model.request.P2PContactsRequest;
import com.banking.bankinglibrary.model.request.P2PContinuePaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PDataChangesRequest;
import com.banking.bankinglibrary.model.request.P2PFIRequest;
import com.banking.bankinglibrary.model.request.P2PFailPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentCancelRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentFeeRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.model.request.P2PUserRiskStatusRequest;
import com.banking.bankinglibrary.model.request.PRActivateOfferRequest;
import com.banking.bankinglibrary.model.request.PRMarkOfferServedRequest;
import com.banking.bankinglibrary.model.request.PRUserOffersRequest;
import com.banking.bankinglibrary.model.request.PayeeRequest;
import com.banking.bankinglibrary.model.request.RDCAcceptRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCDepositCheckRequest;
import com.banking.bankinglibrary.model.request.RDCFrontCheckRequest;
import com.banking.bankinglibrary.model.request.RDCGetImageRequest;
import com.banking.bankinglibrary.model.request.RDCRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCTransactionRequest;
import com.banking.bankinglibrary.model.request.RedirectGlobalLogRequest;
import com.banking.bankinglibrary.model.request.SRTSubmitSubscriptionRequest;
import com.banking.bankinglibrary.model.request.SchedulePaymentRequest;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransferDeleteRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransfersRequest;
import com.banking.bankinglibrary.model.request.SecureConfigRequest;
import com.banking.bankinglibrary.model.request.TINAccountEntitlementsRequest;
import com.banking.bankinglibrary.model.request.TINAccountsRequest;
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineException;
import com.banking.bankinglibrary.model.request.TokenEnforcementRequest;
import com.banking.bankinglibrary.model.request.TransactionHistoryRequest;
import com.banking.bankinglibrary.model.request.TransferMoneyRequest;
import com.banking.bankinglibrary.model.request.UnSecureConfigRequest;
import com.banking.bankinglibrary.model.request.UserAccessCodeRequest;
import com.banking.bankinglibrary.model.request.UserAccessHoldRequest;
import com.banking.bankinglibrary.model.request.UserAccessRequest;
import com.banking.bankinglibrary.model.request.UserAccessUnholdRequest;
import com.banking.bankinglibrary.model.request.UserResetPasswordRequest;
import com.banking.bankinglibrary.model.request.UserUnlockRequest;
import com.banking.bankinglibrary.model.request.VerifyOTPRequest;
import com.banking.bankinglibrary.model.request.ZelleTokenRequest;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.network.TlsHttpConnectionFactory;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

import app.bridge.util.ServiceLocator;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;

import tracking.AnalyticsTracker;

import com.android.volley.toolbox.Volley;

import http.HttpResponse;

import session.SessionManager;

import httpclient.HttpRequest;
import httpclient.NetworkRequest;
import httpclient.ResponseListener;

import app.net.response.ResponseHandler;

public class NetworkService extends Service
{
    /**
     * Returning null means clients cannot bind to this service. Work reaches it only through start
     * intents handled in onStart.
     */
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // The queue is static, so it is built only once, by the first instance's onCreate. Later
        // instances reuse it. The TLS connection factory is given the strings of the pins array
        // resource.
        if(httpClient == null) {
            httpClient = Volley.newRequestQueue(this,new TlsHttpConnectionFactory(getResources().getStringArray(R.array.pins)));
        }
    }

    /**
     * Shared by every RequestRunnable through run(). It stays null until onCreate has run at least
     * once.
     */
    public static RequestQueue httpClient;
    /**
     * Goes up by one on every onStart and down by one on every message replyHandler handles.
     * replyHandler calls stopSelf when it is zero or below.
     */
    public int pendingRequests;

    /**
     * One instance per request, each run on its own thread. It keeps the creator, the request id
     * and the headers it sent. The callbacks below turn a reply or a failure into a result code
     * through handleResponse or sendResult.
     */
    public final class RequestRunnable implements Runnable {
        /**
         * Validates received network responses and dispatches them
         */
        public final ResponseListener<String> responseCallback = new ResponseListener<String>() {
            // Does nothing here, because results are already posted from validateResponse and
            // onError.
            @Override
            public void onResponse(String response) {
            }

            @Override
            public Object validateResponse(NetworkResponse response) {
                // Epoxy-style creators name their transaction-id header differently, so the header
                // is read under whichever name this creator reports.
                final String tidHeaderName;
                if (requestCreator.isEpoxyRequest()) {
                    tidHeaderName = requestCreator.getTransactionIdHeaderName();
                } else {
                    tidHeaderName = requestCreator.getTidHeaderName();
                }
                // requestHeaders is filled in run() before the request goes out, so this compares
                // the id sent with the id echoed back under the same header name.
                final String sentTransactionIdValue = requestHeaders.get(tidHeaderName);
                final String returnedTransactionIdValue = response.headers.get(tidHeaderName);
                // TextUtils.isEmpty is true for both null and "". So a missing header on either
                // side fails the check, as does a mismatch such as sent "a1" but returned "b2".
                final boolean validTransactionIds = !TextUtils.isEmpty(sentTransactionIdValue) && !TextUtils.isEmpty(returnedTransactionIdValue) && sentTransactionIdValue.equals(returnedTransactionIdValue);

                if (validTransactionIds) {
                    handleResponse(response);
                } else {
                    // A plain Exception is none of the IO types mapErrorCode checks, so this gives
                    // 2004. For request type 1006 it gives 2005.
                    sendResult(mapErrorCode(new Exception("Invalid transaction id"), requestCreator.getRequestType()), requestId);
                }
                // The simulated path in run() ignores this returned value.
                return response.toString();
            }

            @Override
            public void onError(VolleyError error) {
                // Volley errors that still carry a response, such as a server error status with a
                // body, go through handleResponse so the creator's handler can read the body.
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null) {
                    handleResponse(networkResponse);
                } else {
                    // Without a response, only the cause is mapped. A SocketException cause gives
                    // 2007. A null cause matches no instanceof check and gives 2004, or 2005 for
                    // type 1006.
                    sendResult(mapErrorCode(error.getCause(), requestCreator.getRequestType()), requestId);
                }
            }
        };
        public BaseRequestCreator requestCreator;
        public long requestId;
        /**
         * Set afresh in handleResponse for each response, from the reply's Content-Type.
         */
        public ResponseHandler responseHandler;
        /**
         * Written in run() and read back in validateResponse to get the transaction id that was
         * sent.
         */
        public Map<String, String> requestHeaders;

        /**
         * The request id is copied now so that every later sendResult can key the listener lookup
         * in replyHandler.
         */
        public RequestRunnable(BaseRequestCreator client) {
            requestCreator = client;
            requestId = client.getRequestId();
        }

        /**
         * Never throws. Any failure while merging headers, choosing a handler or parsing ends as
         * result 2004 (a refused approval or decline as its own result code), so the listener
         * always gets exactly one reply per request.
         */
        public void handleResponse(NetworkResponse networkResponse) {
            try {
                final SessionManager sessionManager = SessionManager.getInstance();
                // The lock is held on the SessionManager singleton itself, because several request
                // threads may merge headers at once. putAll lets a later response overwrite an
                // earlier value under the same header name.
                synchronized (sessionManager) {
                    sessionManager.responseHeaders.putAll(networkResponse.headers);
                }
                // This is an exact-key lookup, so a response without this header passes null to
                // getResponseHandler.
                String contentType = networkResponse.headers.get("Content-Type");

                responseHandler = requestCreator.getResponseHandler(contentType);
                if (responseHandler != null) {
                    // A zero-length body and a missing body both reach the handler as null, so
                    // handlers check only for null.
                    byte[] body = networkResponse.data == null || networkResponse.data.length == 0 ? null : networkResponse.data;

                    HttpResponse httpResponse = new HttpResponse(requestCreator.getRequestType(), networkResponse.statusCode, contentType, networkResponse.headers, body);
                    // The handler parses the response and returns the result code that goes to the
                    // listener in message.arg1.
                    final int responseCode = responseHandler.handle(httpResponse);
                    sendResult(responseCode, requestId);
                } else {
                    // The creator has no handler for this content type, so the generic 2004 result
                    // is sent.
                    sendResult(2004, requestId);
                }
            } catch (Exception e) {
                sendResult(e instanceof TransactionApprovalDeclineException ? ((TransactionApprovalDeclineException) e).getErrorType().getResultCode() : 2004, requestId);
            }
        }

        /**
         * Results travel as a Message: arg1 holds the result code, arg2 the request type, and the
         * bundle holds the request id under "listenerKey". Posting to replyHandler moves delivery
         * off the worker thread onto the thread that created the service's handler.
         */
        public void sendResult(int result, long requestId) {
            Message message = new Message();
            message.arg1 = result;
            message.arg2 = requestCreator.getRequestType();
            Bundle data = new Bundle();
            data.putLong("listenerKey", requestId);
            message.setData(data);
            replyHandler.sendMessage(message);
        }

        // Maps the request creator's method type code to an HTTP method
        public static HttpMethod toHttpMethod(final int method) {
            switch (method) {
                case 1:
                    return HttpMethod.POST;
                case 4:
                    return HttpMethod.PUT;
                case 3:
                    return HttpMethod.DELETE;
                default:
                    return HttpMethod.GET;
            }
        }

        @Override
        public void run() {
            // The unsecure config request always goes over the network, even when responses are simulated
            if ((!Utils.networkOverride) || requestCreator.getRequestType() == 1023) {
                try {
                    // The User-Agent entry is put into the creator's own header map. The same map
                    // is kept in requestHeaders for the transaction-id check.
                    requestHeaders = requestCreator.getRequestHeaders();
                    requestHeaders.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
                    // GET is only the starting value; the next line replaces it with the creator's
                    // mapped method.
                    HttpRequest request = new HttpRequest(requestCreator.getURL(), HttpMethod.GET);
                    request.method = toHttpMethod(requestCreator.getMethodType());
                    // The request is tied to the static queue built in onCreate.
                    NetworkRequest<String> req = new NetworkRequest<String>(request, httpClient);
                    req.appName = getResources().getString(R.string.app_name);
                    req.contentType = requestCreator.getContentType();
                    req.timeout = requestCreator.getNetworkTimeout();
                    req.body = requestCreator.getRequestBody();
                    req.headers = requestHeaders;
                    // With retries off, a failure reaches onError after one attempt and the
                    // request is not sent again.
                    req.retryCount = 0;
                    req.retryOnFailure = false;
                    // Replies and failures for this request come back through responseCallback.
                    req.setResponseListener(responseCallback);
                } catch (Exception e) {
                    // A failure while building the request, such as in the creator's headers, URL
                    // or body, is reported at once through mapErrorCode instead of waiting for a
                    // reply.
                    Utils.logError();
                    sendResult(mapErrorCode(e, requestCreator.getRequestType()), requestId);
                }
            } else {
                try {
                    requestHeaders = requestCreator.getRequestHeaders();
                    requestHeaders.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
                    // String.replace removes every occurrence of the base_url resource. The
                    // request line then takes the form "<method> /<path> HTTP/1.1", using
                    // HttpMethod's string form for the method.
                    String path = requestCreator.getURL().replace(Utils.getStringResource(R.string.base_url), "");
                    String httpMethod = toHttpMethod(requestCreator.getMethodType()) + " /" + path + " HTTP/1.1";
                    final int method = requestCreator.getMethodType();
                    // Parser builds a simulated response from the request line, the headers and
                    // the body, so no network call is made on this path.
                    Response response = Parser.getInstance().getResponse(httpMethod, requestHeaders, requestCreator.getRequestBody());
                    // An empty simulated body becomes null, in line with the null-body rule in
                    // handleResponse.
                    byte[] responseBytes = !TextUtils.isEmpty(response.getBody()) ? response.getBody().getBytes() : null;

                    // The simulated reply is wrapped as a Volley NetworkResponse with notModified
                    // false, so it can go through the same code as a real one.
                    NetworkResponse networkResponse = new NetworkResponse(response.getStatusCode(), responseBytes, response.getHeaders(), false);
                    // Simulated replies pass the same transaction-id check, so they must echo the
                    // sent id header to reach a handler.
                    responseCallback.validateResponse(networkResponse);

                } catch (Exception e) {
                    Utils.logError();
                    sendResult(mapErrorCode(e, requestCreator.getRequestType()), requestId);
                }
            }
        }
    }

    /**
     * Each message is one finished request. The no-argument Handler runs handleMessage on the
     * looper of the thread that built the service instance.
     */
    public Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The count drops before the listener lookup, so dropped replies still count toward
            // stopping the service.
            pendingRequests--;
            SessionManager sessionManager = SessionManager.getInstance();
            long listenerKey = message.getData().getLong("listenerKey");
            // Listeners are registered in SessionManager under the request id that sendResult put
            // in the bundle.
            NetworkEventListener currentListener = sessionManager.getListener(listenerKey);
            Utils.logError();

            // A reply whose listener is no longer registered is dropped, but the stop check still
            // runs.
            if (currentListener == null) {
                if (pendingRequests <= 0) {
                    stopSelf();
                }
                return;
            }

            // The reply ends the request: the progress dialog its screen showed (0, shown as 102) closes.
            if (currentListener instanceof BaseBankingFragment) {
                ((BaseBankingFragment) currentListener).removeDialogSafe(102);
            }
            // The listener reads the result code from arg1 and the request type from arg2.
            currentListener.onMessage(message);
            // Removing the listener after delivery means any later message with the same key finds
            // null and is dropped at the check above.
            sessionManager.removeListener(listenerKey);

            // The service stops itself only after the last counted request has replied.
            if (pendingRequests <= 0) {
                stopSelf();
            }
        }
    };

    /**
     * Checks run in order, and the first match wins. Request type 1006 gives 2005 whatever the
     * error is. SocketException and UnknownHostException are both IOException subclasses, so they
     * are tested before the general IOException branch. A ConnectException is a SocketException,
     * so it gives 2007 and tracks NETWORK_FAILURE. A SocketTimeoutException is not a
     * SocketException, so it gives 2016, or 2009 for type 1028.
     */
    public static int mapErrorCode(Throwable error, int requestType) {

        if (requestType == 1006) {
            return 2005;
        }
        else if (error instanceof SocketException) {
            AnalyticsTracker.track(IfsAppState.NETWORK_FAILURE);
            return 2007;
        }
        else if (error instanceof UnknownHostException) {
            AnalyticsTracker.track(IfsAppState.UNKNOWN_HOST);
            return 2010;
        }
        else if (error instanceof IOException) {
            // For type 1028, IO failures return 2009 and record no analytics event.
            if (requestType == 1028) {
                return 2009;
            } else {
                AnalyticsTracker.track(IfsAppState.SERVICES_FAILURE);
                return 2016;

            }
        }

        // Any error that is not an IOException, including null, gives 2004.
        return 2004;

    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Counted for every start intent, before it is known whether a stored request exists.
        pendingRequests++;

        SessionManager sessionManager = SessionManager.getInstance();
        BaseInfoObj baseInfoObj = null;
        BaseRequestCreator requestCreator = null;

        // The id is read twice with a default of -1. After the stored object is taken, setRequest
        // is called with null for the same id.
        if (intent != null && intent.hasExtra("requestId")) {
            baseInfoObj = (BaseInfoObj) sessionManager.requests.get(intent.getLongExtra("requestId", -1L));
            sessionManager.setRequest(null, intent.getLongExtra("requestId", -1L));
        }

        // If no stored object is found, no creator is built, nothing is sent and no message is
        // posted.
        if (baseInfoObj != null) {
            int requestType = baseInfoObj.getRequestType();
            // Either the institution's configuration or the stored apxAuthenticationEnabled
            // preference turns on the APX variants for types 1025, 1027, 1057 and 1059. Both flags
            // are read for every request type.
            boolean apxEnabled  = ServiceLocator.get(FISpecificConfiguration.class).getApx().getAuthentication().isEnabled();
            boolean apxEnabledSMU  = PreferenceStore.getBoolean("apxAuthenticationEnabled");

            // Maps the stored request type to the creator that builds its URL, headers, body and
            // response handler. Some types share a creator: 1005, 1045 and 1065; 1064 and 1066;
            // 1078 and 1083; 1079 and 1085; and 1044, 1095 and 1096, each given its own
            // MessageRequestTypeEnum.
            switch (requestType) {
                case 1002:
                    requestCreator = new AccountDetailsRequest();
                    break;
                case 1003:
                    requestCreator = new TransactionHistoryRequest();
                    break;
                case 1004:
                    requestCreator = new LocationDetailRequest();
                    break;
                case 1005:
                case 1045:
                case 1065:
                    // The type is passed to the constructor because three request types share this
                    // creator.
                    requestCreator = new TransferMoneyRequest(requestType);
                    break;
                case 1006:
                    requestCreator = new LogoutRequest();
                    break;
                case 1007:
                    requestCreator = new FundingAccountsRequest();
                    break;
                case 1008:
                    requestCreator = new PayeeRequest();
                    break;
                case 1009:
                    requestCreator = new ScheduledBillRequest();
                    break;
                case 1011:
                    requestCreator = new CancelPaymentRequest();
                    break;
                case 1013:
                    requestCreator = new AccessTokenRequest();
                    break;
                //Checkdeposit
                case 1014:
                    requestCreator = new RDCRegistrationRequest();
                    break;
                case 1015:
                    requestCreator = new RDCAcceptRegistrationRequest();
                    break;
                case 1016:
                    requestCreator = new RDCFrontCheckRequest();
                    break;
                case 1017:
                    requestCreator = new RDCDepositCheckRequest();
                    break;
                case 1018:
                    requestCreator = new AppSettingsRequest();
                    break;
                case 1019:
                    requestCreator = new SchedulePaymentRequest();
                    break;
                case 1020:
                    requestCreator = new PRUserOffersRequest();
                    break;
                case 1021:
                    requestCreator = new PRActivateOfferRequest();
                    break;
                case 1022:
                    requestCreator = new SecureConfigRequest();
                    break;
                case 1023:
                    requestCreator = new UnSecureConfigRequest();
                    break;
                case 1024:
                    requestCreator = new CheckImageRequest();
                    break;
                case 1025:
                    if(apxEnabled || apxEnabledSMU){
                        requestCreator = new APXInitialAuthenticationRequest();
                    }
                    else {
                        requestCreator = new AuthTokenRequest();
                    }
                    break;
                case 1026:
                    requestCreator = new InitiateOOBUpdateChannelRequest();
                    break;
                case 1027:
                    MFADataContainer container = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
                    // A first-time OOB user always gets InitiateOOBRequest. For example, with APX
                    // enabled but isFirstTimeOOBUser true, the non-APX request is used.
                    if(!container.isFirstTimeOOBUser() && (apxEnabled || apxEnabledSMU)){
                        requestCreator = new APXInitiateOOBRequest();
                    }
                    else {
                        requestCreator = new InitiateOOBRequest();
                    }
                    break;
                case 1028:
                    requestCreator = new ClientCredentialRequest();
                    break;
                case 1029:
                    requestCreator = new BillsUserIdRequest();
                    break;
                case 1031:
                    requestCreator = new BusinessDateRequest();
                    break;
                case 1032:
                    requestCreator = new P2PUserRequest();
                    break;
                case 1033:
                    requestCreator = new P2PFIRequest();
                    break;
                case 1034:
                    requestCreator = new P2PAccountsRequest();
                    break;
                case 1035:
                    requestCreator = new P2PContactsRequest();
                    break;
                case 1036:
                    requestCreator = new P2PPaymentsRequest();
                    break;
                case 1037:
                    requestCreator = new P2PPaymentPostRequest();
                    break;
                case 1038:
                    requestCreator = new P2PPaymentFeeRequest();
                    break;
                case 1039:
                    requestCreator = new P2PContactPostRequest();
                    break;
                case 1040:
                    requestCreator = new P2PContactPutRequest();
                    break;
                case 1041:
                    requestCreator = new P2PPaymentCancelRequest();
                    break;
                case 1042:
                    requestCreator = new BillsDataChangeRequest();
                    break;
                case 1043:
                    requestCreator = new P2PDataChangesRequest();
                    break;
                case 1044:
                    requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGES);
                    break;
                case 1046:
                    requestCreator = new FiCustomerRequest();
                    break;
                case 1047:
                    requestCreator = new OOBDestinationsRequest();
                    break;
                case 1048:
                    requestCreator = new OOBInitHighRiskRequest();
                    break;
                case 1049:
                    requestCreator = new OOBVerifyHighRiskRequest();
                    break;
                case 1050:
                    requestCreator = new FiCustomerDisclosureRequest();
                    break;
                case 1051:
                    requestCreator = new RDCTransactionRequest();
                    break;
                case 1052:
                    requestCreator = new RDCGetImageRequest();
                    break;
                case 1053:
                    requestCreator = new P2PContinuePaymentPostRequest();
                    break;
                case 1054:
                    requestCreator = new P2PFailPaymentPostRequest();
                    break;
                case 1055:
                    requestCreator = new PRMarkOfferServedRequest();
                    break;
                case 1056:
                    requestCreator = new P2PUserRiskStatusRequest();
                    break;
                case 1057:
                    if(apxEnabled || apxEnabledSMU){
                        requestCreator = new APXChangePasswordRequest();
                    }
                    else {
                        requestCreator = new ChangePasswordRequest();
                    }
                    break;
                case 1058:
                    requestCreator = new AlternateCredentialsRequest();
                    break;
                case 1059:
                {
                    if(apxEnabled || apxEnabledSMU){
                        // With APX on, type 1059 uses the same initial-authentication request as
                        // type 1025.
                        requestCreator = new APXInitialAuthenticationRequest();
                    }
                    else {
                        requestCreator = new AuthTokenAlternateRequest();
                    }
                    break;
                }
                case 1060:
                    requestCreator = new AlternateCredentialsDeleteRequest();
                    break;
                // INTERNAL_TRANSFERS
                case 1061:
                    requestCreator = new IntraFIRecipientsRequest();
                    break;
                case 1062:
                    requestCreator = new IntraFIRecipientRequest();
                    break;
                case 1063:
                    requestCreator = new IntraFIRecipientDeleteRequest();
                    break;
                case 1064:
                case 1066: {
                    requestCreator = new IntraFITransferMoneyRequest();
                    break;
                }
                case 1067:
                    requestCreator = new ScheduledTransfersRequest();
                    break;
                case 1068:
                    requestCreator = new SRTSubmitSubscriptionRequest();
                    break;
                case 1069:
                    requestCreator = new ScheduledTransferDeleteRequest();
                    break;
                case 1070:
                    requestCreator = new OAuth2TokenExchangeRequest();
                    break;
                case 1071:
                    requestCreator = new InitiateMCWInteractionRequest();
                    break;
                case 1073:
                    // Type 1073 uses the same creator as 1002, but constructed with true.
                    requestCreator = new AccountDetailsRequest(true);
                    break;
                case 1074:
                    requestCreator = new ESignDisclosureRequest();
                    break;
                case 1075:
                    requestCreator = new BillPayPayeePaymentHistoryRequest();
                    break;
                case 1076:
                    requestCreator = new BillPayGetEBillRequest();
                    break;
                case 1077:
                    requestCreator = new BillPayEBillEnrollmentRequest();
                    break;
                case 1078:
                case 1083:
                    requestCreator = new BillPayPayeeRequest();
                    break;
                case 1079:
                case 1085:
                    requestCreator = new BillPayEBillRequest();
                    break;
                case 1080:
                    requestCreator = new BillPayViewEBillRequest();
                    break;
                case 1081:
                    requestCreator = new BillPayStopEBillRequest();
                    break;
                case 1082:
                    requestCreator = new BillPayPaymentRulesRequest();
                    break;
                case 1086:
                    requestCreator = new BillPaySubmitPaymentRuleRequest();
                    break;
                case 1087:
                    requestCreator = new BillPayDeletePaymentRuleRequest();
                    break;
                case 1088:
                    requestCreator = new BillPayPayeeUpdateRequest();
                    break;
                case 1089:
                    requestCreator = new BillPayFileEBillRequest();
                    break;
                case 1090:
                    requestCreator = new BillPayExpeditedOptionsRequest();
                    break;
                case 1091:
                    requestCreator = new GetPaymentRequest();
                    break;
                case 1092:
                    requestCreator = new DisclosureStatusRequest();
                    break;
                case 1093:
                    requestCreator = new EditPaymentRequest();
                    break;
                case 1094:
                    requestCreator = new RedirectGlobalLogRequest();
                    break;
                case 1095:
                    requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_OPTOUT);
                    break;
                case 1096:
                    requestCreator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_LOGOUT);
                    break;
                case 1097:
                    requestCreator = new IntegrationUserRequest();
                    break;
                case 1098:
                    requestCreator = new IntegrationUserTokenRequest();
                    break;
                case 1099:
                    requestCreator = new LogReceiptIdRequest();
                    break;
                case 1100:
                    requestCreator = new BillPayDisclosuresRequest();
                    break;
                case 1101:
                    requestCreator = new BillPayAcceptDisclosureRequest();
                    break;
                case 1102:
                    requestCreator = new DepositSlipImageRequest();
                    break;
                case 1103:
                    requestCreator = new BusinessCustomerRequest();
                    break;
                case 1104:
                    requestCreator = new TINAccountsRequest();
                    break;
                case 1105:
                    requestCreator = new TINAccountEntitlementsRequest();
                    break;
                case 1113:
                    requestCreator = new ZelleTokenRequest();
                    break;
                // The values 2012 to 2024 here are request types. Some of the same numbers, such
                // as 2016, are also result codes from mapErrorCode, but result codes travel in
                // arg1 and request types in arg2.
                case 2012:
                    requestCreator = new BusinessApprovalCountRequest();
                    break;
                case 2015:
                    requestCreator = new UserResetPasswordRequest();
                    break;
                case 2016:
                    requestCreator = new UserUnlockRequest();
                    break;
                case 2017:
                    requestCreator = new UserAccessCodeRequest();
                    break;
                case 2018:
                    requestCreator = new UserAccessRequest();
                    break;
                case 2019:
                    requestCreator = new UserAccessUnholdRequest();
                    break;
                case 2020:
                    requestCreator = new UserAccessHoldRequest();
                    break;
                case 2021:
                    requestCreator = new BusinessPaymentApprovalsRequest();
                    break;
                case 2022:
                    requestCreator = new BusinessApprovalDeclineRequest();
                    break;
                case 2023:
                    requestCreator = new TokenEnforcementRequest();
                    break;
                case 2024:
                    requestCreator = new VerifyOTPRequest();
                    break;
                default:
                    break;
            }
            // The stored object is set before RequestRunnable's constructor reads the creator's
            // request id and before run() builds the headers, URL and body.
            requestCreator.setBaseInfoObj(baseInfoObj);
            // Each request gets its own thread, so both network setup and the Parser call stay off
            // the service's main thread. Results come back through replyHandler.
            new Thread(new RequestRunnable(requestCreator)).start();
        }
    }
}
