/*
 * Turns a credential into Base64 of its UTF-8 bytes and passes null through unchanged.
 */
package config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a credential for the change-password body. */
public final class CredentialEncoder {

    private CredentialEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line; for example "ab" becomes "YWI=".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
