/*
 * Encrypts a string with AES in CBC mode under a key derived from a passphrase. Returns the random
 * IV and the ciphertext as two Base64 strings joined by a colon, or null on null input or on any
 * failure.
 */
package app.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of cached data with the session's key; the IV is prefixed to the result. */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    public static String encrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // Only the first 16 bytes of the SHA-256 digest of the key are used, which gives an
            // AES-128 key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // Three bytes of data pad to one 16-byte block, so each side of the colon is 24 Base64
            // characters.
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
