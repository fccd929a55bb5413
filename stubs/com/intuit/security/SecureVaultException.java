// Stand-in for the Intuit secure vault SDK (com.intuit.security): the vault's checked exception.
package com.intuit.security;

public class SecureVaultException extends Exception {

    public enum SecureVaultErrors {
        NONE, SUCCESS, DB_ERROR, PIN_LOCKED, NO_PIN, NO_DATA_FOUND, MAC_VERIFICATION_FAILED,
        VAULT_INIT_ERROR, DECRYPTION_ERROR, ENCRYPTION_ERROR, IDLE_TOUT, PIN_TOUT, KEY_GEN_ERROR,
        KEY_VERIFY_ERROR, NON_COMPLIANT_PIN, VAULT_ALREADY_EXISTS, VAULT_CREATION_FAILED
    }

    private final SecureVaultErrors errorCode;

    public SecureVaultException(String message, SecureVaultErrors errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecureVaultException(String message, Throwable cause, SecureVaultErrors errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public SecureVaultErrors getErrorCode() {
        return errorCode;
    }
}
