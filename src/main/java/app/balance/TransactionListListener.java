/*
 * Handles the reply of a transaction-list request. The String body is passed through
 * ResponseDecoder and read as XML into Transaction objects, and the list goes to the listener;
 * otherwise an error type is sent. Network errors are mapped from their HTTP status to an error
 * type. The last parsed list stays in the transactions field.
 */
package app.balance;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.util.ResponseDecoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeTransactionMarker;

import di.com.commonmodule.datacontainers.Transaction;

import app.listeners.QuickBalanceFragment;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class parses the api response and sends back a callback to the listener
 */
public final class TransactionListListener implements Response.Listener, Response.ErrorListener {

    public ApigeeTransactionMarker listener;
    public Context context;
    /**
     * Holds the result of the latest onResponse parse; it stays null until the first response
     * arrives.
     */
    public ArrayList<Transaction> transactions = null;


    public TransactionListListener(FragmentActivity activity, com.banking.apigeeconnectionmodule.api.TransactionCallback listener) {
        this.context = activity;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {


        if (response != null) {
            try {
                String data = (String) response;
                String result = ResponseDecoder.decode(data);
                // Any exception from the cast, the decoding or the parsing falls to the catch
                // below and is reported as NO_TRANSACTIONS, the same as an empty result.
                transactions = parseTransactions(result);

                // A null list and an empty list both count as no transactions. A null list comes
                // from having no "transactions" element, or from a parse failure before one.
                if (transactions != null && transactions.size() > 0) {

                    listener.onTransactionsReceived(transactions);
                }
                else{
                    listener.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
                }
            } catch(Exception e) {
              listener.onError(ApigeeConnection.ErrorType.NO_TRANSACTIONS);
            }
        }
        else{
            // A null response is reported as GENERIC_ERROR, distinct from a reply that holds no
            // transactions.
            listener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        if (context != null && listener != null && error != null) {
            // Volley gives no networkResponse when no HTTP reply arrived, and that case is
            // reported as a timeout.
            if (error.networkResponse == null) {
                listener.onError(ApigeeConnection.ErrorType.TIMEOUT_ERROR);
                return;
            }
            // 0 and 500 map to DELAYED_RESPONSE, 401 and 403 to FORBIDDEN_ACCESS, 400 to
            // SERVER_DOWN, and any other code to GENERIC_ERROR.
            switch (error.networkResponse.statusCode) {
                case 0:
                    listener.onError(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                case 403:
                    listener.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);
                    break;
                case 500:
                    listener.onError(ApigeeConnection.ErrorType.DELAYED_RESPONSE);
                    break;
                case 400:
                    listener.onError(ApigeeConnection.ErrorType.SERVER_DOWN);
                    break;
                case 401:
                    listener.onError(ApigeeConnection.ErrorType.FORBIDDEN_ACCESS);

                    break;
                default:
                    listener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                    break;
            }
        } else {
            listener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }


    /**
     * Walks the XML once with a pull parser. A list starts at each "transactions" element and a
     * Transaction at each "transaction" element; fields are filled from the text of known child
     * elements, and the Transaction is added when its element closes. For example,
     * "<transactions><transaction><id>7</id><amount>12.50</amount></transaction></transactions>"
     * gives one Transaction with id "7" and amount "12.50", and all values stay strings. Parse
     * errors are printed and swallowed, so the result is whatever list was built before the error,
     * or null.
     */
    public static ArrayList parseTransactions(String result) {
        String eltName = null;

        ArrayList list = null;
        Transaction transaction = null;

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(result));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    // Text events are assigned by the name of the start tag still open, compared
                    // case-insensitively.
                    eltName = xpp.getName();

                    if (xpp.getName().equalsIgnoreCase("transactions")) {
                        // A second "transactions" element replaces the list and drops the
                        // transactions already collected.
                        list = new ArrayList();
                    } else if (xpp.getName().equalsIgnoreCase("transaction")) {
                        transaction = new Transaction();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Clearing the name here means whitespace after a closing tag is not taken as
                    // that element's value.
                    eltName = null;
                    if (transaction != null && xpp.getName().equalsIgnoreCase("transaction")) {
                        transaction.toString();
                        list.add(transaction);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String texts = xpp.getText();
                    // Only text directly inside one of these names is kept; "number" fills the
                    // account number and "type" the transaction type. Text under any other
                    // element, such as whitespace inside "transaction", is ignored.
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

        return list;
    }
}
