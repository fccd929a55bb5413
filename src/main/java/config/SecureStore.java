/*
 * Runs two AES/CBC schemes. First, the typed user ID is encrypted under a key built from the
 * device ID and this process's random static IV, and decrypted with that same key and IV; a token
 * therefore opens only after encryptUsername has run in the same process. Second, putString and
 * getString keep strings in private preferences, each under a fresh random IV stored beside its
 * ciphertext, with a key derived from ANDROID_ID plus the package name.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypted key/value store of the login screen, and the session encryption of the typed user ID. */
public final class SecureStore {

    private static final String PREFS = "secure_store";

    /**
     * Created once when the class loads, from 16 random bytes (the AES block size), and reused for
     * every username encryption and decryption.
     */
    public static final IvParameterSpec ivSpec;

    private static SecretKeySpec usernameKey;

    static {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        ivSpec = new IvParameterSpec(iv);
    }

    private SecureStore() {
    }

    /**
     * SHA-256 gives 32 bytes, and the first 16 become an AES-128 key, so any seed string yields a
     * key of valid length.
     */
    private static SecretKeySpec keyFrom(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Encryption returns Base64 of the ciphertext, and decryption expects that form. A 5-byte
     * value pads to one 16-byte block, which is 24 Base64 characters. Any failure, such as a wrong
     * key or bad Base64, returns null.
     */
    private static String crypt(int mode, SecretKeySpec key, IvParameterSpec iv, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each call replaces usernameKey. This method is synchronized on the class, as getUserIdToken
     * is, so the two never interleave on the key.
     */
    public static synchronized String encryptUsername(String username, String deviceId) {
        if (username == null) {
            return null;
        }
        try {
            // The seed joins the device ID, the IV length (16) and the identity hash of this
            // process's IV object. A token made earlier with another deviceId no longer decrypts
            // to its value.
            usernameKey = keyFrom(deviceId + ivSpec.getIV().length + System.identityHashCode(ivSpec));
        } catch (Exception e) {
            return null;
        }
        return crypt(Cipher.ENCRYPT_MODE, usernameKey, ivSpec, username);
    }

    public static synchronized String getUserIdToken(String encryptedUsername) {
        // usernameKey stays null until encryptUsername has built one, so there is nothing to
        // decrypt with before then.
        if (encryptedUsername == null || usernameKey == null) {
            return null;
        }
        return crypt(Cipher.DECRYPT_MODE, usernameKey, ivSpec, encryptedUsername);
    }

    private static SharedPreferences prefs() {
        return Utils.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec storeKey() throws Exception {
        String deviceId = Settings.Secure.getString(Utils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return keyFrom(deviceId + Utils.appContext.getPackageName());
    }

    public static void putString(String key, String value) {
        // Storing null deletes the entry, so getString then returns null.
        if (value == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            String data = crypt(Cipher.ENCRYPT_MODE, storeKey(), new IvParameterSpec(iv), value);
            // Stored as the Base64 IV, a colon, then the Base64 ciphertext. Base64 never contains
            // a colon, so the first colon splits the two parts.
            prefs().edit().putString(key, Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + data).apply();
        } catch (Exception e) {
            prefs().edit().remove(key).apply();
        }
    }

    public static String getString(String key) {
        String stored = prefs().getString(key, null);
        // A missing entry, or one without the separator, reads as null. A decryption failure also
        // gives null through crypt.
        if (stored == null || stored.indexOf(':') < 0) {
            return null;
        }
        try {
            int split = stored.indexOf(':');
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(stored.substring(0, split), Base64.NO_WRAP));
            return crypt(Cipher.DECRYPT_MODE, storeKey(), iv, stored.substring(split + 1));
        } catch (Exception e) {
            return null;
        }
    }
}
