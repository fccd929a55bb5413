/*
 * Parses an accounts XML reply into a DataMap and reports it to an ApigeeMarker. onResponse passes
 * the body through ResponseTransformer.transform, then parseAccounts walks it with a pull parser.
 * It builds one DataMap per account element and keeps only those whose quickBalanceEnabled flag is
 * true. The kept maps go into a wrapper DataMap under balanceDataMap, next to a timeStamp string.
 * The wrapper is stored in result and sent to onResult, while parse failures and HTTP errors reach
 * onError as ErrorType values.
 */
package app.balance;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeMarker;
import com.google.android.gms.wearable.DataMap;

import format.FieldFormatter;
import transform.ResponseTransformer;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns an accounts XML response into a DataMap and reports it to a
 * ApigeeMarker. Every path casts listener to that type.
 */
public final class WearAccountsResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Holds the last value parseAccounts returned inside onResponse, null after a failed parse. It
     * is left unchanged when onResponse gets a null body or throws before the assignment.
     */
    public DataMap result;
    /**
     * Only ever checked for null. Without it onResponse reports nothing, and onErrorResponse
     * reports GENERIC_ERROR.
     */
    public Context context;
    public ApigeeMarker listener;

    public WearAccountsResponseHandler(Context context, ApigeeMarker listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Static and free of instance state. Returns null for XML with no accounts element, for an
     * accounts element that closes before any account opened, and for any exception while parsing.
     * Malformed XML and field text seen before the first account opens, which throws a
     * NullPointerException on dataMap, both end that way.
     */
    public static DataMap parseAccounts(String xml) {
        XmlPullParserFactory pullParserFactory;
        XmlPullParser parser = null;
        DataMap dataMap = null;
        ArrayList<DataMap> dataMapArrayList = null;
        boolean invalidAccount = false;
        String currentLabel = null;
        String accountId = null;
        String hiddenAcctList = "";

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // currentLabel keeps the name of the last opened tag until it closes. TEXT events are
                        // matched against it, not against the enclosing element.
                        currentLabel = parser.getName();
                        // A second accounts element starts a fresh list, dropping the accounts
                        // gathered so far.
                        if (parser.getName().equalsIgnoreCase("accounts")) {
                            dataMapArrayList = new ArrayList<DataMap>();
                        }
                        // Each account opens a new map. dataMap keeps pointing at it after it
                        // closes, until the next account replaces it.
                        if (parser.getName().equalsIgnoreCase("account")) {
                            dataMap = new DataMap();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        currentLabel = null;
                        if (parser.getName().equalsIgnoreCase("account")) {
                            // DataMap.getBoolean returns false for a missing key, so an account
                            // whose quickBalanceEnabled element is absent or empty is dropped.
                            if (dataMap.getBoolean("quickBalanceEnabled"))
                                dataMapArrayList.add(dataMap);
                        }
                        if (parser.getName().equalsIgnoreCase("accounts")) {
                            // dataMap is reset only when another account opens, so this test only
                            // asks whether any account opened in the whole document. A single
                            // account, kept or dropped, is enough to pass.
                            if (dataMap == null) {
                                dataMapArrayList = null;
                                invalidAccount = true;
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:
                        parser.getText();
                        if ("id".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("id", parser.getText());
                            accountId = parser.getText();
                        }
                        if ("displayName".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("displayName", parser.getText());
                        }
                        if ("accountNumber".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("accountNumber", parser.getText());
                        }
                        // Balances, category and nextPaymentDate go through FieldFormatter.format
                        // once, while nextPaymentAmount and lastStatementBalance go through it
                        // twice. id, displayName, accountNumber and hidden are stored as raw text.
                        if ("currentBalance".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("currentBalance", FieldFormatter.format(parser.getText()));
                        }
                        if ("availableBalance".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("availableBalance", FieldFormatter.format(parser.getText()));
                        }
                        if ("category".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("category", FieldFormatter.format(parser.getText()));
                        }
                        if ("nextPaymentAmount".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("nextPaymentAmount", FieldFormatter.format(FieldFormatter.format(parser.getText())));
                        }
                        if ("nextPaymentDate".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("nextPaymentDate", FieldFormatter.format(parser.getText()));
                        }
                        if ("lastStatementBalance".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("lastStatementBalance", FieldFormatter.format(FieldFormatter.format(parser.getText())));
                        }
                        if ("hidden".equalsIgnoreCase(currentLabel)) {
                            dataMap.putString("hidden", parser.getText());
                            if (currentLabel.equalsIgnoreCase("true"))
                                hiddenAcctList = hiddenAcctList.concat(accountId).concat(");");
                            else hiddenAcctList = hiddenAcctList.concat(accountId).concat(";");
                        } else hiddenAcctList = hiddenAcctList.concat(accountId).concat(";");
                        if ("quickBalanceEnabled".equalsIgnoreCase(currentLabel)) {
                            boolean quickBalanceEnabledValue;
                            // Any text other than false, ignoring case, enables the account: TRUE
                            // and 1 both give true, and False gives false.
                            quickBalanceEnabledValue = !"false".equalsIgnoreCase(parser.getText());
                            dataMap.putBoolean("quickBalanceEnabled", quickBalanceEnabledValue);
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Every failure is printed and yields null, the same result as an accounts element
            // that holds no account.
            e.printStackTrace();
            e.getMessage();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            return null;
        }

        if (invalidAccount || dataMapArrayList == null) {
            return null;
        } else {
            // The wrapper is a new DataMap, not the last account's map.
            dataMap = new DataMap();
        }
        // The list may be empty when no account has quickBalanceEnabled true. The wrapper still
        // holds two keys, balanceDataMap and timeStamp, so onResponse sees size 2 and calls
        // onResult with no accounts.
        dataMap.putDataMapArrayList("balanceDataMap", dataMapArrayList);
        Timestamp t = new Timestamp(Calendar.getInstance().getTime().getTime());
        // Timestamp.toString renders the current time in the JVM's default time zone, as date,
        // time and fractional seconds.
        dataMap.putString("timeStamp", t.toString());

        dataMapArrayList.toString();
        return dataMap;
    }

    @Override
    public void onResponse(String response) {
        // NO_ACCOUNTS covers a null or empty parse result and any exception from transforming,
        // parsing or calling the listener. Only a null body gives GENERIC_ERROR.
        ErrorType type = ErrorType.NO_ACCOUNTS;
        if (response != null) {
            try {
                response = ResponseTransformer.transform(response);
                // Assigned before the null checks on context and listener, so result is kept even
                // when nothing is reported.
                result = parseAccounts(response);
                if (context != null && listener != null) {
                    if (result != null && result.size() > 0) {
                        ((ApigeeMarker) listener).onResult(result);
                    } else {
                        ((ApigeeMarker) listener).onError(type);
                    }
                }
            } catch (Exception e) {
                if (context != null && listener != null)
                    ((ApigeeMarker) listener).onError(type);
            }
        } else if (context != null && listener != null) {
            ((ApigeeMarker) listener).onError(ErrorType.GENERIC_ERROR);
        }
    }

    /**
     * With no network response the error is TIMEOUT_ERROR. response.statusCode values 0 and 500 give
     * DELAYED_RESPONSE, 400 gives SERVER_DOWN, 401 and 403 give FORBIDDEN_ACCESS, and anything
     * else gives GENERIC_ERROR.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorType type = ErrorType.GENERIC_ERROR;
        Objects.toString(error);

        // A missing context or error still reports GENERIC_ERROR when a listener exists; only a
        // missing listener makes the call silent.
        if (context == null || listener == null || error == null) {
            if (listener != null)
                ((ApigeeMarker) listener).onError(type);
            return;
        }
        com.android.volley.NetworkResponse response = error.networkResponse;

        if (response == null) {
            ((ApigeeMarker) listener).onError(ErrorType.TIMEOUT_ERROR);
            return;
        }

        switch (response.statusCode) {
            case 500:
            case 0:
                ((ApigeeMarker) listener).onError(ErrorType.DELAYED_RESPONSE);
                break;
            case 400:
                ((ApigeeMarker) listener).onError(ErrorType.SERVER_DOWN);
                break;
            case 401:
            case 403:
                ((ApigeeMarker) listener).onError(ErrorType.FORBIDDEN_ACCESS);
                break;
            default:
                ((ApigeeMarker) listener).onError(type);
        }
    }
}
