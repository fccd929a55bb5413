/*
 * encrypt draws a fresh 12-byte IV for each call and fetches the key from key(), which creates it
 * on first use. The result is one array, IV followed by cipher text and its tag, so a reader must
 * split off the first 12 bytes before decrypting.
 */
package crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.common.PreferenceStore;

/**
 * Encrypts files the app writes to private storage: AES-GCM under an app key created once and
 * kept in the preferences; the 12-byte IV precedes the cipher text.
 */
public final class FileCrypto {
    private static final String KEY_PREF = "file_crypto_key";

    private FileCrypto() {
    }

    /**
     * Synchronized so two first callers cannot each make and store a different key, which would
     * leave data written under the lost key unreadable. 32 random bytes give an AES-256 key.
     */
    private static synchronized SecretKeySpec key() {
        String stored = PreferenceStore.getString(KEY_PREF);
        byte[] key;
        if (stored == null) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            PreferenceStore.putString(KEY_PREF, Base64.encodeToString(key, Base64.NO_WRAP));
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] encrypt(byte[] data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            // With a 128-bit tag GCM adds 16 bytes, so 100 bytes of data give 116 here and 128 in
            // out.
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (GeneralSecurityException e) {
            // Wrapped unchecked so callers need no throws clause; a missing cipher or a stored key
            // of the wrong length surfaces here.
            throw new IllegalStateException(e);
        }
    }
}
