/*
 * Receives the String reply of a token request and pulls the "access_token" field out of its JSON.
 * It then calls onTokenReceived with that token, or onTokenFailure, on the stored marker. Every
 * error path ends in onTokenFailure, whatever the status code.
 */
package app.balance;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.banking.apigeeconnectionmodule.api.ApigeeRequestMarker;
import com.banking.bankinglibrary.utils.QuickBalanceManager;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is responsible to listen the token api responses
 */

public final class TokenResponseListener implements Response.Listener, Response.ErrorListener {
    public ApigeeRequestMarker listener;
    public Context context;

    public TokenResponseListener(Context c, ApigeeRequestMarker listener) {
        this.context = c;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {


        Objects.toString(response);

        // A null response triggers neither callback.
        if (response != null) {
            String token = null;
            try {
                JSONObject obj = new JSONObject((String) response);
                // getString throws when the key is absent, which leaves token null so that
                // onTokenFailure is called; malformed JSON ends the same way.
                token = obj.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The token is passed on only when it is non-empty and both context and listener are
            // set; an empty "access_token" counts as a failure.
            if (context != null && listener != null && token != null && token.length() > 0) {
                listener.onTokenReceived(token);
            }
            else
            {
                listener.onTokenFailure();
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Objects.toString(error);
        if (context != null && listener != null && error != null)
        {
            if (error.networkResponse == null)
            {
                listener.onTokenFailure();
                return;
            }
            // Each case, the default included, calls onTokenFailure, so the status code does not
            // change the outcome.
            switch (error.networkResponse.statusCode) {
                case 0:
                    listener.onTokenFailure();
                    break;
                case 403:
                    listener.onTokenFailure();
                    break;
                case 500:
                    listener.onTokenFailure();
                    break;
                case 400:
                    listener.onTokenFailure();
                    break;
                case 401:
                    listener.onTokenFailure();

                    break;
                default:
                    listener.onTokenFailure();
                    break;
            }
        }
        else
        {
            listener.onTokenFailure();
        }
    }
}
