package app.network2;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.TlsHttpConnectionFactory;

import m2.g_2;

import n2.n_2;

public final class BankingClientProvider {
    public static g_2 client;

    /**
     * A null context never creates a client: it returns the cached one, which is still null if
     * nothing has been created yet.
     */
    public static g_2 getClient(Context context) {
        if (context == null){
            return client;
        }
        // The client is created once and then reused for every later call.
        if (client == null){
           // the client only trusts the certificate pins from the resources
           client = n_2.a(context, new TlsHttpConnectionFactory(context.getResources().getStringArray(R.array.pins)));
        }
        return client;
    }

}
