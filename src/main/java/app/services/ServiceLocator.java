package app.services;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

/** Creates quick balance connections for the quick balance screen. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    /** The connection for the given quick balance mode ("DEMO_MODE" or "REGULAR_MODE"). */
    public static ApigeeConnection createApigeeConnection(Context context, String mode) {
        return connection.ServiceLocator.getConnection(context, mode);
    }
}
