package device;

import apigee.ApigeeSession;

/** The session credentials of a quick balance request, as built by its caller. */
public class DeviceInfo extends ApigeeSession {

    public DeviceInfo(String deviceName, String appVersion) {
        super(deviceName, appVersion);
    }
}
