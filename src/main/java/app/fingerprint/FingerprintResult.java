/*
 * Holds a fingerprint operation's outcome in public fields. The full constructor copies its code
 * into both code and errorCode, and getCryptoObject and getPayload both return the encrypted
 * value.
 */
package app.fingerprint;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

/** Outcome of a fingerprint operation: its state and, on success, the encrypted value and IV. */
public class FingerprintResult {
    public String encryptedValue;
    public String iv;
    public String message;
    public FingerPrintState state;
    public Throwable error;
    public int code;
    public int errorCode;

    /**
     * Leaves every field null or zero for the caller to fill.
     */
    public FingerprintResult() {
    }

    public FingerprintResult(String encryptedValue, String iv, String message, FingerPrintState state, Throwable error, int code) {
        this.encryptedValue = encryptedValue;
        this.iv = iv;
        this.message = message;
        this.state = state;
        this.error = error;
        this.code = code;
        // errorCode starts equal to code, but the two are separate fields, so later setting one
        // does not change the other.
        this.errorCode = code;
    }

    public FingerPrintState getFingerPrintState() {
        return state;
    }

    public String getStatusMessage() {
        return message;
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    /** The value the fingerprint cipher produced. */
    public String getCryptoObject() {
        return encryptedValue;
    }

    public String getPayload() {
        return encryptedValue;
    }
}
