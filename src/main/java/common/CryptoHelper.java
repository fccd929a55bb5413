package common;

import config.SecureStore;

/** Encrypts the user ID typed on registration for the session, and decrypts it for the requests. */
public final class CryptoHelper {

    private CryptoHelper() {
    }

    public static String encrypt(String value, String deviceId) {
        return SecureStore.encryptUsername(value, deviceId);
    }

    public static String decrypt(String value) {
        return SecureStore.getUserIdToken(value);
    }
}
