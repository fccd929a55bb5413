/*
 * Hands out one Volley request queue that is created on first use and shared by all callers. It is
 * built with a TLS connection factory that takes its pins from resources.
 */
package app.network2;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.TlsHttpConnectionFactory;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public final class BankingClientProvider {
    public static RequestQueue client;

    public static RequestQueue getClient(Context context) {
        // Without a context no queue can be built, so the current queue is returned, which is null
        // before any call that had a context.
        if (context == null){
            return client;
        }
        if (client == null){
           // the client only trusts the certificate pins from the resources
           client = Volley.newRequestQueue(context, new TlsHttpConnectionFactory(context.getResources().getStringArray(R.array.pins)));
        }
        return client;
    }

}
