/*
 * Handles the reply of a transaction request for a wearable. The String body goes through
 * ResponseDecoder and is parsed from XML into one DataMap per transaction. The combined DataMap,
 * with a timestamp, goes to onTransactionReceived; otherwise an error type goes to onFailure. HTTP
 * errors map to error types the same way as in TransactionListListener, and the last parsed map
 * stays in dataMap.
 */
package app.balance;

import android.content.Context;

import app.util.ResponseDecoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeTagMarker;
import com.banking.apigeeconnectionmodule.api.ApigeeTagMarker;
import com.google.android.gms.wearable.DataMap;

import di.com.commonmodule.datacontainers.Transaction;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class parses the api response and sends back a callback to the listener
 */
public final class WearTransactionListener implements Response.Listener, Response.ErrorListener {

    public ApigeeTagMarker listener;
    public Context context;
    /**
     * Holds the latest result from onResponse; it stays null until the first response arrives.
     */
    public DataMap dataMap = null;


    public WearTransactionListener(Context context, ApigeeTagMarker listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public final void onResponse(Object response) {


        if (response != null) {
            try {
                String data = (String) response;
                String result = ResponseDecoder.decode(data);
                // parseTransactions returns a map even after a parse error, so the check below
                // looks at that map's "TransactionMap" list.
                dataMap = parseTransactions(result);

                ArrayList<DataMap> transactions = dataMap.getDataMapArrayList("TransactionMap");
                // A missing or empty list is reported as NO_TRANSACTIONS, and any exception before
                // or during this check ends the same way through the catch.
                if(transactions == null || transactions.isEmpty()) {
                    listener.onFailure(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
                }
                else{
                    listener.onTransactionReceived(dataMap);
                }
            } catch(Exception e) {
                listener.onFailure(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
            }
        }
        else{
            // A null response is reported as GENERIC_ERROR rather than NO_TRANSACTIONS.
            listener.onFailure(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        if (context != null && listener != null && error != null) {
            // No networkResponse means no HTTP reply arrived, and that case is reported as a
            // timeout.
            if (error.networkResponse == null) {
                listener.onFailure(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
                return;
            }
            // 0 and 500 map to DELAYED_RESPONSE, 401 and 403 to FORBIDDEN_ACCESS, 400 to
            // SERVER_DOWN, and any other code to GENERIC_ERROR. A null context, listener or error
            // goes to the GENERIC_ERROR branch below.
            switch (error.networkResponse.statusCode) {
                case 0:
                    listener.onFailure(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                case 403:
                    listener.onFailure(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                case 500:
                    listener.onFailure(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                case 400:
                    listener.onFailure(ApigeeConnection.ErrorType.SERVER_DOWN);
                    break;
                case 401:
                    listener.onFailure(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);

                    break;
                default:
                    listener.onFailure(ApigeeConnection.ErrorType.GENERIC_ERROR);
                    break;
            }
        } else {
            listener.onFailure(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }


    /**
     * Uses the same pull-parser walk as TransactionListListener.parseTransactions, but each
     * finished Transaction goes into its own DataMap. Those maps are wrapped in one result map
     * under "TransactionMap", together with a "timeStamp" string. Errors are printed and
     * swallowed, so the result still carries the list built so far, or null if no "transactions"
     * element opened. For example, a single "transaction" element with id "7" gives a list of one
     * DataMap.
     */
    public static DataMap parseTransactions(String result) {
        String eltName = null;

        ArrayList<DataMap> list = null;
        Transaction transaction = null;

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(result));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    // Text events are routed by the name of the start tag still open, compared
                    // case-insensitively.
                    eltName = xpp.getName();

                    if (xpp.getName().equalsIgnoreCase("transactions")) {
                        // A later "transactions" element starts a new list and drops the maps
                        // already collected.
                        list = new ArrayList<DataMap>();
                    } else if (xpp.getName().equalsIgnoreCase("transaction")) {
                        transaction = new Transaction();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the name stops whitespace after a closing tag from being stored as
                    // that element's value.
                    eltName = null;
                    if (transaction != null && xpp.getName().equalsIgnoreCase("transaction")) {
                        transaction.toString();
                        // A fresh DataMap for each transaction is passed to the Transaction's b
                        // method and then added, so each entry in the list is its own map.
                        DataMap map = new DataMap();
                        transaction.b(map);
                        list.add(map);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String texts = xpp.getText();
                    // Only text directly inside these elements is kept, as strings; "number" sets
                    // the account number and "type" the transaction type.
                    if ("id".equalsIgnoreCase(eltName)) {
                        transaction.setId(texts);
                    } else if ("number".equalsIgnoreCase(eltName)) {
                        transaction.setAccountNumber(texts);
                    } else if ("description".equalsIgnoreCase(eltName)) {
                        transaction.setDescription(texts);
                    } else if ("transactionDate".equalsIgnoreCase(eltName)) {
                        transaction.setTransactionDate(texts);
                    } else if ("effectiveDate".equalsIgnoreCase(eltName)) {
                        transaction.setEffectiveDate(texts);
                    } else if ("amount".equalsIgnoreCase(eltName)) {
                        transaction.setAmount(texts);
                    } else if ("type".equalsIgnoreCase(eltName)) {
                        transaction.setTransactionType(texts);
                    } else if ("pending".equalsIgnoreCase(eltName)) {
                        transaction.setPending(texts);
                    } else if ("credit".equalsIgnoreCase(eltName)) {
                        transaction.setCredit(texts);
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            String message = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            String message = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
        }
        // The result map is built even after a parse error, so callers always get a map back.
        final DataMap resultMap = new DataMap();
        resultMap.putDataMapArrayList("TransactionMap", list);
        // The timestamp records the time of parsing, not of the request, and java.sql.Timestamp
        // writes it as date, time and fractional seconds.
        final Date d = Calendar.getInstance().getTime();
        final Timestamp ts = new Timestamp(d.getTime());
        final String timeStamp = ts.toString();
        resultMap.putString("timeStamp", timeStamp);
        return resultMap;
}
}
