/*
 * Parses an accounts XML reply into a list of WearBalance objects and hands it to a
 * BalanceCallback. onResponse runs the body through ResponseTransformer.transform and then
 * parseBalances. parseBalances fills one WearBalance per account element and keeps it when
 * includeAllAccounts is set or the account reports quick balance as enabled. A non-empty list goes
 * to onBalancesLoaded, an empty or null list or an exception gives NO_ACCOUNTS, and
 * onErrorResponse maps HTTP failures to ErrorType values.
 */
package app.balance;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.BalanceCallback;

import di.com.commonmodule.datacontainers.WearBalance;

import format.FieldFormatter;
import transform.ResponseTransformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WearBalanceResponseHandler implements Response.Listener<String>,
        Response.ErrorListener
{
    public Context context;
    public BalanceCallback listener;
    /**
     * true keeps every parsed account; false keeps only those whose isQuickBalanceEnabled returns
     * true. It is fixed for the life of the handler.
     */
    public final boolean includeAllAccounts;

    public WearBalanceResponseHandler(Context context, BalanceCallback listener, boolean includeAllAccounts) {
        this.context = context;
        this.listener = listener;
        this.includeAllAccounts = includeAllAccounts;
    }

    @Override
    public void onResponse (String response){
        // NO_ACCOUNTS is reported for a null or empty list and for any exception from transform or
        // from the listener calls. A null body instead gives GENERIC_ERROR.
        ErrorType type = ErrorType.NO_ACCOUNTS;
        if (response == null) {
            listener.onError(ErrorType.GENERIC_ERROR);
        } else {
            try {
                String xml = ResponseTransformer.transform(response);
                // parseBalances catches its own exceptions, so a malformed document yields a
                // partial or null list here rather than reaching the catch below.
                ArrayList<WearBalance> mWearBalanceList = parseBalances(xml);
                // With no context nothing is reported, even though parsing has already run.
                if (context != null && listener != null) {
                    if (mWearBalanceList != null && mWearBalanceList.size() > 0) {
                        listener.onBalancesLoaded(mWearBalanceList);
                    }
                    else {
                        listener.onError(type);
                    }
                }
            } catch (Exception e) {
                listener.onError(type);
            }
        }
    }

    /**
     * Nothing is reported while listener is null. A missing context or error gives GENERIC_ERROR
     * and a missing network response gives TIMEOUT_ERROR. response.statusCode values 0 and 500 give
     * DELAYED_RESPONSE, 400 gives SERVER_DOWN, and 401 and 403 give FORBIDDEN_ACCESS.
     */
    @Override
    public void onErrorResponse (VolleyError error){
        ErrorType type = ErrorType.GENERIC_ERROR;
        Objects.toString(error);

        if (listener == null) {
            return;
        }
        else if (context != null && error != null) {
            com.android.volley.NetworkResponse response = error.networkResponse;
            if (response == null) {
                listener.onError(ErrorType.TIMEOUT_ERROR);
            }
            else
                switch (response.statusCode) {
                    case 0:
                    case 500:
                        listener.onError(ErrorType.DELAYED_RESPONSE);
                        break;
                    case 403:
                        listener.onError(ErrorType.FORBIDDEN_ACCESS);
                        break;
                    case 400:
                        listener.onError(ErrorType.SERVER_DOWN);
                        break;
                    case 401:
                        listener.onError(ErrorType.FORBIDDEN_ACCESS);
                        break;
                    default:
                        listener.onError(type);
                }
        } else listener.onError(type);
    }

    /**
     * Returns null for null or empty input, for a document with no accounts element, and for an
     * accounts element that closes before any account opened. Unlike parseAccounts in
     * WearAccountsResponseHandler, an exception does not discard finished work. The list built up
     * to the failure is returned, so malformed XML after two complete accounts still yields those
     * two.
     */
    public final ArrayList<WearBalance> parseBalances(String xml) {

        if (xml != null && xml.length() > 0) {
            XmlPullParser parser;
            String currentLabel;
            XmlPullParserFactory pullParserFactory;
            // Declared outside the try, so the catch can fall through and still return what was
            // collected.
            ArrayList<WearBalance> mWearBalanceList = null;
            try {
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(xml));

                WearBalance mWearBalance = null;
                currentLabel = null;
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            currentLabel = parser.getName();
                            // A second accounts element replaces the list, discarding the accounts
                            // already collected.
                            if (parser.getName().equalsIgnoreCase("accounts")) {
                                mWearBalanceList = new ArrayList<WearBalance>();
                            } else if (parser.getName().equalsIgnoreCase("account")) {
                                // mWearBalance is not cleared when an account closes, so it holds
                                // the last account until the next one opens.
                                mWearBalance = new WearBalance();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            currentLabel = null;
                            if (parser.getName().equalsIgnoreCase("account")) {
                                // An account closed while the list is still null, that is outside
                                // any accounts element, is skipped rather than throwing.
                                if (mWearBalanceList != null && mWearBalance != null &&
                                        (includeAllAccounts || mWearBalance.isQuickBalanceEnabled()))
                                    mWearBalanceList.add(mWearBalance);
                            } else if (parser.getName().equalsIgnoreCase("accounts")) {
                                // mWearBalance is only replaced when another account opens, so
                                // this only asks whether any account opened at all. One account,
                                // kept or filtered out, is enough to keep the list, and an empty
                                // list then gives NO_ACCOUNTS in onResponse.
                                if (mWearBalance == null) {
                                    mWearBalanceList = null;
                                }
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // Text before the first account is ignored. After that, text goes to
                            // the most recent account, matched through the name of the tag still
                            // open in currentLabel.
                            if (mWearBalance != null) {
                                // The else-if chain matches at most one field per TEXT event.
                                // accountType is stored here, though the DataMap parser in
                                // WearAccountsResponseHandler does not read it.
                                if ("id".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setId(parser.getText());
                                } else if ("displayName".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setDisplayName(parser.getText());
                                } else if ("accountNumber".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setAccountNumber(parser.getText());
                                } else if ("currentBalance".equalsIgnoreCase(currentLabel)) {
                                    // currentBalance, availableBalance, category and
                                    // nextPaymentDate go through FieldFormatter.format once, while
                                    // nextPaymentAmount and lastStatementBalance go through it
                                    // twice. id, displayName, accountNumber, accountType and
                                    // hidden stay raw text.
                                    mWearBalance.setCurrentBalance(FieldFormatter.format(parser.getText()));
                                } else if ("availableBalance".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setAvailableBalance(FieldFormatter.format(parser.getText()));
                                } else if ("accountType".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setAccountType(parser.getText());
                                } else if ("category".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setCategory(FieldFormatter.format(parser.getText()));
                                } else if ("nextPaymentAmount".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setNextPaymentAmount(FieldFormatter.format(FieldFormatter.format(parser.getText())));
                                } else if ("nextPaymentDate".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setNextPaymentDate(FieldFormatter.format(parser.getText()));
                                } else if ("lastStatementBalance".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setLastStatementBalance(FieldFormatter.format(FieldFormatter.format(parser.getText())));
                                } else if ("hidden".equalsIgnoreCase(currentLabel)) {
                                    mWearBalance.setHidden(parser.getText());
                                } else if ("quickBalanceEnabled".equalsIgnoreCase(currentLabel)) {
                                    // Passes the raw text on; the filter at the closing account
                                    // tag reads it back through isQuickBalanceEnabled.
                                    mWearBalance.setQuickBalanceEnabled(parser.getText());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }

                Objects.toString(mWearBalanceList);
            } catch (Exception e) {
                // Any failure ends the walk without being logged or rethrown, and whatever list
                // exists at that point is returned.
                e.getMessage();
            }
            return mWearBalanceList;
        } else return null;
    }
}
