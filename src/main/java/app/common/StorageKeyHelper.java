/*
 * Hashes a string with SHA-256 and returns the digest as lowercase hex, or an empty string when
 * the input is null or hashing fails.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Hex SHA-256 digest of a storage name, used to derive vault passwords. */
public final class StorageKeyHelper {

    private StorageKeyHelper() {
    }

    public static String digest(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two hex digits, so the 32-byte digest gives a 64-character
                // string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
