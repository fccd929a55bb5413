package common;

import app.common.DeviceIdProvider;

/** The identity of this device as sent with quick balance requests. */
public final class ClientContext {

    private ClientContext() {
    }

    public static String get() {
        return DeviceIdProvider.getDeviceId();
    }
}
