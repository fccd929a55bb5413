package com.banking.bankinglibrary.epoxylogin;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.fingerprint.FingerprintAuthenticator;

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
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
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

    /** The other biometric type, under which alternate credentials are stored. */
    public static BiometricType getAlternateCredentialType(Context context) {
        return isFaceUnlock(context) ? BiometricType.BiometricFingerprintService : BiometricType.BiometricFaceUnlockService;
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

    /** Shows the system prompt; its result goes to the authenticator's callback methods. */
    public static void showBiometricPrompt(Context context, FingerprintAuthenticator authenticator, Fragment fragment,
                                           BiometricPrompt.CryptoObject cryptoObject) {
        BiometricPrompt prompt = new BiometricPrompt(fragment, ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        authenticator.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        authenticator.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        userAuthenticatedWithBiometric = true;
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
}
