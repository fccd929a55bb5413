package com.banking.bankinglibrary.epoxylogin;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import android.util.Base64;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import app.common.PreferenceStore;
import app.fingerprint.FingerprintAuthenticator;
import app.fingerprint.FingerprintResult;
import app.fingerprint.FingerprintSettingsPresenter;

/**
 * Which biometric the device offers (fingerprint or face unlock), its user-facing names, and the
 * system biometric prompt.
 */
public final class BiometricUtils {

    /** The biometric service in use. */
    public enum BiometricType {
        NoBiometrics,
        BiometricFingerprintService,
        BiometricFaceUnlockService
    }

    /** Id reported to the behavioural biometrics service. */
    public static String biometricId = BiometricType.NoBiometrics.name();
    /** Biometric status reported at login. */
    public static String biometricStatus = BiometricType.NoBiometrics.name();
    /** Set once the user logged in with a biometric. */
    public static boolean userAuthenticatedWithBiometric = false;

    private BiometricUtils() {
    }

    /** True when a biometric is enrolled and can be used now. */
    public static boolean canAuthenticate(Context context) {
        if (context == null) {
            return false;
        }
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean isBiometricAvailable(Context context) {
        return canAuthenticate(context);
    }

    public static boolean isBiometricEnabled(Context context) {
        return canAuthenticate(context);
    }

    /** True when the device has face unlock hardware. */
    public static boolean hasFaceUnlock(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    public static boolean isFaceUnlockSupported(Context context) {
        return hasFaceUnlock(context);
    }

    /** True when face unlock is the biometric in use: face hardware and no fingerprint hardware. */
    public static boolean isFaceUnlock(Context context) {
        return hasFaceUnlock(context)
                && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    public static BiometricType getBiometricType(Context context) {
        BiometricType type;
        if (!canAuthenticate(context)) {
            type = BiometricType.NoBiometrics;
        } else if (isFaceUnlock(context)) {
            type = BiometricType.BiometricFaceUnlockService;
        } else {
            type = BiometricType.BiometricFingerprintService;
        }
        biometricId = type.name();
        biometricStatus = type.name();
        return type;
    }

    /** The type the device's alternate credential was enrolled under: the biometric in use. */
    public static BiometricType getAlternateCredentialType(Context context) {
        return getBiometricType(context);
    }

    public static String getBiometricName(Context context) {
        return isFaceUnlock(context) ? "Face Unlock" : "Fingerprint";
    }

    public static String getBiometricLabel(Context context) {
        return getBiometricName(context);
    }

    public static String getLabel(Context context) {
        return getBiometricName(context);
    }

    public static String getBiometricTitle(Context context) {
        return getBiometricName(context) + " Login";
    }

    public static String getHeaderText(Context context) {
        return "Log in with " + getBiometricName(context);
    }

    /** The prompt opens by itself when a biometric can be used. */
    public static boolean shouldAutoPrompt(Context context) {
        return canAuthenticate(context);
    }

    /**
     * Shows the system prompt. Its outcome goes to the authenticator's callback (the presenter):
     * on success the prompt's cipher encrypts the authenticator's nonce (enrolment) or decrypts the
     * value saved at enrolment (login); errors and failed attempts are reported as such.
     */
    public static void showBiometricPrompt(Context context, FingerprintAuthenticator authenticator, Fragment fragment,
                                           BiometricPrompt.CryptoObject cryptoObject) {
        BiometricPrompt prompt = new BiometricPrompt(fragment, ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        report(authenticator, new FingerprintResult(null, null, String.valueOf(errString),
                                FingerPrintState.AUTHENTICATION_ERROR, null, errorCode));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        report(authenticator, new FingerprintResult(null, null, null,
                                FingerPrintState.AUTHENTICATION_FAILURE, null, -1));
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        userAuthenticatedWithBiometric = true;
                        BiometricPrompt.CryptoObject crypto = result.getCryptoObject() != null ? result.getCryptoObject() : cryptoObject;
                        report(authenticator, unlock(authenticator, crypto == null ? null : crypto.getCipher()));
                    }
                });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getBiometricTitle(context))
                .setNegativeButtonText("Cancel")
                .build();
        if (cryptoObject != null) {
            prompt.authenticate(info, cryptoObject);
        } else {
            prompt.authenticate(info);
        }
    }

    private static FingerprintResult unlock(FingerprintAuthenticator authenticator, Cipher cipher) {
        try {
            if (authenticator.mode == Cipher.ENCRYPT_MODE) {
                byte[] sealed = cipher.doFinal(authenticator.nonce.getBytes(StandardCharsets.UTF_8));
                return new FingerprintResult(Base64.encodeToString(sealed, Base64.NO_WRAP),
                        Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP), null,
                        FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, null, -1);
            }
            cipher.doFinal(Base64.decode(PreferenceStore.getString("fp_en"), Base64.DEFAULT));
            return new FingerprintResult(null, null, null, FingerPrintState.FINGERPRINT_LOGIN_SUCCESS, null, -1);
        } catch (GeneralSecurityException | RuntimeException e) {
            return new FingerprintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, e, -1);
        }
    }

    private static void report(FingerprintAuthenticator authenticator, FingerprintResult result) {
        if (authenticator.callback instanceof FingerprintSettingsPresenter) {
            ((FingerprintSettingsPresenter) authenticator.callback).handleResult(result);
        }
    }
}
