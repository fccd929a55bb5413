package connection;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

import apigee.connection.ApigeeConnectionImpl;

/** Hands out the quick balance connection: the demo one for the demo user, the live one otherwise. */
public final class ServiceLocator {

    public static final String DEMO_MODE = "DEMO_MODE";

    private ServiceLocator() {
    }

    public static ApigeeConnection getConnection(Context context, String mode) {
        if (DEMO_MODE.equals(mode)) {
            synchronized (ApigeeConnectionImpl.class) {
                if (ApigeeConnectionImpl.sharedInstance == null) {
                    ApigeeConnectionImpl.sharedInstance = new ApigeeConnectionImpl(context);
                }
                return ApigeeConnectionImpl.sharedInstance;
            }
        }
        return new ApigeeConnection(context);
    }
}
