/*
 * Wraps the platform FingerprintManager and the Android keystore as a lazily created singleton.
 * The constructor fetches both services, initCipher prepares an AES/CBC/PKCS7 cipher from the
 * keystore key in encrypt or decrypt mode, and authenticate hands that cipher, wrapped in a
 * CryptoObject, to the biometric prompt helper. Failures in initCipher and authenticate are
 * reported by casting callback to FingerprintSettingsPresenter and calling its handleResult. So
 * callback must be set to such a presenter before either method runs, as the presenter's
 * startAuthentication does.
 */
package app.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.biometric.login.BiometricAuthenticator;

import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback implements BiometricAuthenticator {

    /**
     * Shared instance created on the first getInstance call; getInstance is synchronized, so
     * concurrent first calls still get one object.
     */
    public static FingerprintAuthenticator instance;
    public FingerprintManager fingerprintManager;

    public String keyAlias;
    public FingerprintCallback callback;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public int mode; // mode the authenticator is using.
    public String nonce;
    /**
     * Replaced on each authenticate call that passes canAuthenticate; the presenter's
     * cancelAuthentication cancels it and sets it back to null.
     */
    public CancellationSignal cancellationSignal;

    public static synchronized FingerprintAuthenticator getInstance() {
        if (instance == null) {
            instance = new FingerprintAuthenticator();
        }
        return instance;
    }

    /**
     * If a lookup throws, the error is logged and the fields not yet assigned stay null. A null
     * fingerprintManager is guarded by the checks that read it, while a null keyStore makes
     * initCipher throw inside its try and return false through the general catch.
     */
    public FingerprintAuthenticator() {
        try {
            fingerprintManager = Utils.appContext.getSystemService(FingerprintManager.class);
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyguardManager keyguardManager = Utils.appContext.getSystemService(KeyguardManager.class);
        } catch (KeyStoreException kSE) {
            kSE.getMessage();
            Utils.logError();
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
        }
    }

    /**
     * Returns false when the manager could not be obtained, so callers need no null check of their
     * own.
     */
    public final boolean isFingerprintEnrolled() {

        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();

    }

    /**
     * In encrypt mode the cipher is initialised without an IV so it creates its own, and iv is
     * ignored. Any other mode wraps iv in an IvParameterSpec, which throws on a null array; that
     * exception reaches the general catch, which logs and returns false with no callback.
     */
    public final boolean initCipher(int mode, byte[] iv) {
        FingerPrintState fingerPrintState = FingerPrintState.AUTHENTICATION_KEY_INVALIDATED;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The AndroidKeyStore must be loaded, with no input stream, before getKey can read the
            // key stored under "my_fp_key".
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey("my_fp_key", null);
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, secretKey);
            } else {
                cipher.init(mode, secretKey, new IvParameterSpec(iv));
            }
            // The keystore and crypto exceptions caught below, including a permanently invalidated
            // key, all report AUTHENTICATION_KEY_INVALIDATED to the presenter and return false.
            // Only other exceptions are logged without a callback.
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            ((FingerprintSettingsPresenter) callback).handleResult(new FingerprintResult(null, null, null, (fingerPrintState), null, -1));
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException e) {
            ((FingerprintSettingsPresenter) callback).handleResult(new FingerprintResult(null, null, null, (fingerPrintState), null, -1));
            return false;
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            return false;
        }
    }

    /**
     * Does nothing when the device cannot authenticate, so the caller gets no result in that case.
     * Otherwise a new cancellation signal is stored before the prompt is shown, and argument or
     * state errors from showing the prompt are reported to the presenter as SYSTEM_ERROR.
     */
    public final void authenticate(BiometricPrompt.CryptoObject cryptoObject, Context context, Fragment fragment) {
        if (BiometricUtils.canAuthenticate(context)) {
            cancellationSignal = new CancellationSignal();
            try {
                BiometricUtils.showBiometricPrompt(context, this, fragment, cryptoObject);
            } catch (IllegalArgumentException | IllegalStateException e) {
                ((FingerprintSettingsPresenter) callback).handleResult(new FingerprintResult(null, null, null, (FingerPrintState.SYSTEM_ERROR), null, -1));
            }
        }
    }

    /**
     * Declares no methods; this class casts the callback to FingerprintSettingsPresenter to
     * deliver results, so any other implementation would fail that cast.
     */
    public interface FingerprintCallback {
    }


}
