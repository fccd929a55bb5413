package network;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

/** Creates a live quick balance connection; the base address is part of each request's URL. */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static ApigeeConnection create(Context context, String baseUrl) {
        return new ApigeeConnection(context);
    }
}
