/*
 * Immutable value holder for a behavioural biometrics score request. The constructor takes seven
 * strings and the getters return them unchanged.
 */
package com.banking.core.models.request;

/** Body of a behavioural biometrics (BioCatch) score request for one session and screen context. */
public class BioCatchRequestBody {

    private final String customerSessionId;
    private final String sessionId;
    private final String context;
    private final String activityName;
    private final String deviceId;
    private final String biometricStatus;
    private final String sdkVersion;

    /**
     * All seven parameters are strings in the order customer session, session, context, activity,
     * device, biometric status, SDK version; swapping two of them still compiles, so callers must
     * keep this order. Nulls are stored as given.
     */
    public BioCatchRequestBody(String customerSessionId, String sessionId, String context, String activityName,
                               String deviceId, String biometricStatus, String sdkVersion) {
        this.customerSessionId = customerSessionId;
        this.sessionId = sessionId;
        this.context = context;
        this.activityName = activityName;
        this.deviceId = deviceId;
        this.biometricStatus = biometricStatus;
        this.sdkVersion = sdkVersion;
    }

    public String getCustomerSessionId() {
        return customerSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContext() {
        return context;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBiometricStatus() {
        return biometricStatus;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
