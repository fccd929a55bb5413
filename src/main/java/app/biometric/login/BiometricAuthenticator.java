package app.biometric.login;

/** Checks enrolled biometrics and prepares the cipher a biometric prompt unlocks. */
public interface BiometricAuthenticator {
    boolean isFingerprintEnrolled();

    boolean initCipher(int mode, byte[] iv);
}
