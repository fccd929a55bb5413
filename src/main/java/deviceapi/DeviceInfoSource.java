package deviceapi;

/**
 * Provides device, network and session details.
 */
public interface DeviceInfoSource {

    String getNetworkType();

    String getCountryCode();

    String getLocale();

    String getDeviceModel();

    String getOsVersion();

    String getBrand();

    String getUserAgent();

    String getSessionId();

    String getTransactionId();

    /**
     * Resolves a string by resource ID.
     *
     * @param resId        The Android string resource ID.
     * @param defaultValue The fallback value.
     */
    String getLocalizedString(int resId, String defaultValue);
}
