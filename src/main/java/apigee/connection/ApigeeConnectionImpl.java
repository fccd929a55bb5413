/*
 * Answers the connection's balance, account, transaction, statement and CBS requests from the
 * simulated HTTP Parser rather than a live network, once the constructor has loaded demo responses
 * into the network override. Each fetch method strips the configured base URL from one of its
 * string arguments to get an endpoint and asks Parser.getInstance() for the response to a request
 * line built from it. All of them except fetchStatement then decode the body with the charset
 * named by the response headers and hand the text to a handler or mapper, which reports through
 * the supplied callback. Results and errors reach callers only through those callbacks, and every
 * method returns ReturnType.SUCCESS whenever it returns normally.
 */
package apigee.connection;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.BalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.MobileMessageListenerService;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;
import com.google.android.gms.wearable.DataMap;

import app.balance.TokenResponseListener;
import app.balance.TransactionListMapper;
import app.balance.WearAccountsMapper;
import app.balance.WearBalanceResponseHandler;
import app.balance.WearTransactionListener;

import app.listeners.QuickBalanceFragment;

import app.model.AccountsResponse;
import app.model.TransactionsResponse;

import apigee.ApigeeSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.charset.CharsetResolver;

import network.header.HeaderPair;

/**
 * {@link ApigeeConnection} that answers its requests through the simulated HTTP {@link Parser}
 * instead of the network.
 */
public final class ApigeeConnectionImpl extends ApigeeConnection{
    /**
     * Static slot for one shared instance; the constructor shown here does not assign it.
     */
    public static ApigeeConnectionImpl sharedInstance;

    /**
     * Loads the demo responses unless the network override is already set.
     * @param context Application context
     */
    public ApigeeConnectionImpl(Context context) {
        super(context);
        // Loading is skipped while the static Utils.networkOverride flag is already true, so
        // building another instance does not load the demo responses again.
        if (!Utils.networkOverride) {
            Utils.setNetworkOverride(Utils.loadDemoResponses());
        }
    }


    /**
     * Fetches the balances with {@code false} as the last argument of
     * {@link #fetchBalances(Context, ApigeeSession, String, String, String, String, String, String, BalanceCallback, boolean)}.
     * @return success
     */
    @Override
    public final ApigeeConnection.ReturnType fetchBalances(final Context context,
                                                    final ApigeeSession transPopupPresModalProtocol,
                                                    final String channelX, final String calledLast,
                                                    final String statementAccountId, final String amountMax,
                                                    final String token, final String args1telegramSenderImpl,
                                                    final BalanceCallback args2ransPopupPresServiceImpl) {
        // The false passed last becomes the flag given to WearBalanceResponseHandler; the
        // delegate's return value is not used and SUCCESS is returned in its place.
        fetchBalancesCached(context, transPopupPresModalProtocol, channelX, calledLast,
                statementAccountId, amountMax, token, args1telegramSenderImpl,
                args2ransPopupPresServiceImpl,false);
        return ApigeeConnection.ReturnType.SUCCESS;
    }

    /**
     * Reads the balances response and hands its body to a {@link WearBalanceResponseHandler}.
     * @return success
     */
    @Override
    public final ApigeeConnection.ReturnType fetchBalancesCached(final Context context,
                                                     final ApigeeSession transPopupPresModalProtocol,
                                                     final String channelX, final String calledLast,
                                                     final String statementAccountId, final String amountMax,
                                                     final String token, final String args1telegramSenderImpl,
                                                     final BalanceCallback args2ransPopupPresServiceImpl,
                                                     final boolean argsTelegramreen) {
        // The endpoint is statementAccountId with every occurrence of the configured base URL
        // removed. For an argument made of the base URL followed by accounts/balances, the
        // endpoint is accounts/balances, and the request line is the GET method, then "
        // /accounts/balances", then " HTTP/1.1". If the base URL does not occur, the whole
        // argument becomes the path.
        String endPoint = statementAccountId.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        // The simulated parser gets an empty header map and a null body, as for a plain read with
        // no payload.
        Response response = Parser.getInstance()
                .getResponse(HttpMethod.GET + " /" + endPoint + " HTTP/1.1",new HashMap<String, String>(), null);
        byte[] data;
        // An empty or null body leaves data empty.
        if (!TextUtils.isEmpty(response.getBody())) {
            // The body is turned into bytes with the platform default charset and decoded again
            // below with the charset the headers name.
            data = response.getBody().getBytes();
        } else {
            data = new byte[0];
        }
        response.getStatusCode();
        // Null headers leave headerList null, an empty map gives an empty list, and otherwise each
        // map entry becomes one HeaderPair in the map's iteration order.
        Map<String, String> headers = response.getHeaders();
        List<HeaderPair> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                ArrayList<HeaderPair> pairs = new ArrayList<>(headers.size());
                headerList = pairs;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    pairs.add(new HeaderPair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }

        // The handler receives the callback together with the flag from fetchBalances, and
        // onResponse below gives it the decoded text to act on.
        WearBalanceResponseHandler handler = new WearBalanceResponseHandler(context,
                args2ransPopupPresServiceImpl, argsTelegramreen);
        String json;
        try {
            // CharsetResolver picks the charset name from the response headers; if that name is
            // not supported, the bytes are decoded with the platform default instead, so an
            // unsupported charset name does not keep the handler from being called.
            json = new String(data, CharsetResolver.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(data);
        }
        handler.onResponse(json);
        // SUCCESS is returned even for an empty body; judging the response is left to the handler
        // and its callback.
        return ApigeeConnection.ReturnType.SUCCESS;
    }

    /**
     * Reads the accounts response and passes it to the wear callback as a {@link DataMap},
     * or reports {@code NO_ACCOUNTS} when there is nothing to pass.
     * @return success
     */
    @Override
    public final ApigeeConnection.ReturnType fetchWearAccounts(final Context context,
                                                         final ApigeeSession transPopupPresModalProtocol,
                                                         final String channelX, final String calledLast,
                                                         final String statementAccountId,
                                                         final String biometricEncryptedData,
                                                         final String biometricKeyData,
                                                         final com.banking.apigeeconnectionmodule.api.ApigeeMarker args1telegramSenderImpl) {
        // Here the endpoint comes from calledLast rather than statementAccountId; the base-URL
        // stripping and the request-line format are the same as in fetchBalancesCached.
        String endPoint = calledLast.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        Response response = Parser.getInstance().getResponse(HttpMethod.GET + " /" + endPoint + " HTTP/1.1",new HashMap<String, String>(), null);
        byte[] data;
        if (!TextUtils.isEmpty(response.getBody())) {
            data = response.getBody().getBytes();
        } else {
            data = new byte[0];
        }
        response.getStatusCode();
        // Headers are turned into HeaderPair entries by the same steps as in fetchBalancesCached.
        Map<String, String> headers = response.getHeaders();
        List<HeaderPair> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                ArrayList<HeaderPair> pairs = new ArrayList<>(headers.size());
                headerList = pairs;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    pairs.add(new HeaderPair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        String json;
        try {
            // Same charset fallback as in fetchBalancesCached: an unsupported charset name falls
            // back to the platform default.
            json = new String(data, CharsetResolver.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(data);
        }

        // This one error value covers both the empty-result case and a parse failure.
        ApigeeConnection.ErrorType errorType = ApigeeConnection.ErrorType.NO_ACCOUNTS;
        try {
            // AccountsResponse.parse reads the JSON into the model and WearAccountsMapper turns it
            // into a DataMap for the wearable; an exception from either step goes to the catch
            // below.
            DataMap dataMap = WearAccountsMapper.toDataMap(AccountsResponse.parse(json));
            // When context or the callback is null, this path reports nothing; otherwise a DataMap
            // with at least one entry goes to onResult, and a null or empty one goes to onError.
            if (context != null && args1telegramSenderImpl != null) {
                if (dataMap != null && dataMap.size() > 0) {
                    args1telegramSenderImpl.onResult(dataMap);
                } else {
                    args1telegramSenderImpl.onError(errorType);
                }
            }
        } catch (Exception e) {
            args1telegramSenderImpl.onError(errorType);
        }
        return ApigeeConnection.ReturnType.SUCCESS;
    }

    /**
     * Reads the wearable transaction details from the endpoint in calledLast and passes the
     * decoded body to a WearTransactionListener, which reports to the given marker callback; the
     * request, header and charset steps match fetchBalancesCached.
     */
    @Override
    public final ApigeeConnection.ReturnType fetchWearDetails(final Context context,
                                                        final ApigeeSession transPopupPresModalProtocol,
                                                        final String channelX, final String calledLast,
                                                        final String transPopupPresScheduledTransactionsFragment,
                                                        final String biometricKeyData,
                                                        final String biometricStatusData,
                                                        final com.banking.apigeeconnectionmodule.api.ApigeeTagMarker args1telegramSenderImpl) {
        String endPoint = calledLast.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        Response response = Parser.getInstance().getResponse(HttpMethod.GET + " /" + endPoint + " HTTP/1.1",new HashMap<String, String>(), null);
        byte[] data;
        if (!TextUtils.isEmpty(response.getBody())) {
            data = response.getBody().getBytes();
        } else {
            data = new byte[0];
        }
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        List<HeaderPair> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                ArrayList<HeaderPair> pairs = new ArrayList<>(headers.size());
                headerList = pairs;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    pairs.add(new HeaderPair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }

        WearTransactionListener handler = new WearTransactionListener(context,
                args1telegramSenderImpl);
        String json;
        try {
            json = new String(data, CharsetResolver.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(data);
        }
        // The listener receives the text whether or not the body was empty, and SUCCESS is
        // returned after it runs.
        handler.onResponse(json);
        return ApigeeConnection.ReturnType.SUCCESS;
    }


    /**
     * Reads the transactions response and passes the parsed list to the callback,
     * or reports {@code NO_TRANSACTIONS} when the list is empty or cannot be read.
     * @return success
     */
    @Override
    public final ApigeeConnection.ReturnType fetchAccountDetails(
            final FragmentActivity transactionsActivity, final ApigeeSession transPopupPresModalProtocol,
            final String channelX, final String calledLast,
            final String transPopupPresCalendarPdfView,
            final String transPopupPresScheduledTransactionsFragment, final String s5DUserId,
            final String transactionListType,
            final QuickBalanceFragment.QuickBalanceTransactionCallback quickBalanceTransactionCallback) {
        // Here the endpoint comes from transPopupPresCalendarPdfView; the other string arguments
        // are not used to build the request.
        String endPoint = transPopupPresCalendarPdfView.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        Response response = Parser.getInstance()
                .getResponse(HttpMethod.GET + " /" + endPoint + " HTTP/1.1",new HashMap<String, String>(),
                        null);
        byte[] data;
        if (!TextUtils.isEmpty(response.getBody())) {
            data = response.getBody().getBytes();
        } else {
            data = new byte[0];
        }
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        List<HeaderPair> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                ArrayList<HeaderPair> pairs = new ArrayList<>(headers.size());
                headerList = pairs;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    pairs.add(new HeaderPair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }
        String json;
        try {
            // Same charset fallback as the other fetch methods.
            json = new String(data, CharsetResolver.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(data);
        }

        ApigeeConnection.ErrorType errorType = ApigeeConnection.ErrorType.NO_TRANSACTIONS;
        try {
            // TransactionsResponse.parse reads the JSON and TransactionListMapper turns the model
            // into a raw list; quickBalanceTransactionCallback is used here with no null check,
            // unlike the callback in fetchWearAccounts, so it must be non-null.
            ArrayList transactions = TransactionListMapper.toTransactionList(TransactionsResponse.parse(json));
            if (transactions != null && transactions.size() > 0) {
                // Only a list with at least one transaction is passed on.
                quickBalanceTransactionCallback.onTransactionsReceived(transactions);
            } else {
                quickBalanceTransactionCallback.onError(errorType);
            }
        } catch (Exception e) {
            quickBalanceTransactionCallback.onError(errorType);
        }
        return ApigeeConnection.ReturnType.SUCCESS;
    }
    /**
     * Reports success to the relay when the parser returns a response, otherwise a generic error.
     * @param tokenCallback callback for the result
     * @return default return type.
     */
    @Override
    public final ApigeeConnection.ReturnType fetchStatement(
            final FragmentActivity transactionsActivity, final ApigeeSession transPopupPresModalProtocol,
            final String channelX, final String calledLast, final String statementAccountId,
            final String transPopupPresScheduledTransactionsFragment, final String s5DUserId,
            final String transPopupPresCalendarFragment, final String s5CalendarDate,
            final String extraValue,
            final QuickBalanceManager.ErrorRelay tokenCallback) {
        // The endpoint comes from transPopupPresScheduledTransactionsFragment; the body and
        // headers of the response are never read, only whether a response came back.
        final String endPoint = transPopupPresScheduledTransactionsFragment.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        Response response = Parser.getInstance()
                .getResponse(HttpMethod.GET + " /" + endPoint + " HTTP/1.1", new HashMap<String, String>(), null);

        // message only records whether the parser returned anything: an empty string for a
        // response, null for none.
        String message = null;
        if (response != null) {
            message = "";
        }
        if (message != null) {
            try {
                // A response is reported by passing ErrorType.SUCCESS through onError; if that
                // call throws, onError is called a second time with GENERIC_ERROR.
                tokenCallback.onError(ApigeeConnection.ErrorType.SUCCESS);

            } catch (Exception e) {
                tokenCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }
        } else {
            // No response from the parser is reported as GENERIC_ERROR.
            tokenCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
        return ApigeeConnection.ReturnType.SUCCESS;
    }

    /**
     * Sends a POST rather than a GET to the endpoint taken from
     * transPopupPresScheduledTransactionsFragment, with an empty header map and a null body, and
     * passes the decoded response to a TokenResponseListener that reports to tokenCallback. The
     * header and charset steps are the same as in the other fetch methods.
     */
    @Override
    public final ApigeeConnection.ReturnType fetchCbsData(final Context context,
                                                          final ApigeeSession transPopupPresModalProtocol,
                                                          final String channelX, final String calledLast,
                                                          final String __, final String transPopupPresScheduledTransactionsFragment,
                                                          final String s5CalendarDate, final String csm,
                                                          final String transactionCode, final com.banking.apigeeconnectionmodule.api.ApigeeRequestMarker tokenCallback) {
        String endPoint = transPopupPresScheduledTransactionsFragment.replace(Utils.getStringResource(R.string.apigee_base_url),"");
        Response response = Parser.getInstance()
                .getResponse(HttpMethod.POST + " /" + endPoint + " HTTP/1.1", new HashMap<String, String>(), null);
        byte[] data;
        if (!TextUtils.isEmpty(response.getBody())) {
            data = response.getBody().getBytes();
        } else {
            data = new byte[0];
        }
        response.getStatusCode();
        Map<String, String> headers = response.getHeaders();
        List<HeaderPair> headerList = null;
        if (headers != null) {
            if (headers.isEmpty()) {
                headerList = Collections.emptyList();
            } else {
                ArrayList<HeaderPair> pairs = new ArrayList<>(headers.size());
                headerList = pairs;
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    pairs.add(new HeaderPair(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (headerList != null) {
            Collections.unmodifiableList(headerList);
        }

        TokenResponseListener handler = new TokenResponseListener(context, tokenCallback);
        String json;
        try {
            json = new String(data, CharsetResolver.parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(data);
        }
        // The outcome reaches tokenCallback through the listener; SUCCESS is returned regardless.
        handler.onResponse(json);
        return ApigeeConnection.ReturnType.SUCCESS;
    }

}
