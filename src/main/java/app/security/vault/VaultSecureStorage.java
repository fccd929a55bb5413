/*
 * Secure key-value store over a single vault session whose name comes from
 * PreferenceKeys.getVaultName(). openVault must succeed before read and write do anything, and it
 * closes any session that is already open. Reads forward idle or PIN timeout errors to the app's
 * idle timer. All vault errors are logged instead of thrown.
 */
package app.security.vault;

import app.common.AppSession;
import prefs.PreferenceKeys;
import app.security.store.VaultStore;
import app.timeout.SessionTimeoutHandler;

import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultSession;

public final class VaultSecureStorage extends SecureStorage {
    /**
     * Null until openVault succeeds, and null again after deleteVault or resetVault.
     */
    public SecureVaultSession vault;

    public synchronized String read(String key) {
        String returnValue = null;
        try {
            if (vault != null) {
                String[][] result = vault.readEntries(key);
                if (result != null) {
                    // The value is at index 2 of the last matching row.
                    returnValue = result[result.length-1][2];
                }
            }
        } catch (SecureVaultException exception) {
            PreferenceKeys.getVaultName();
            exception.getMessage();
            Utils.logError();
            if (exception.getErrorCode() == SecureVaultException.SecureVaultErrors.IDLE_TOUT ||
                    exception.getErrorCode() == SecureVaultException.SecureVaultErrors.PIN_TOUT) {
                SessionTimeoutHandler idleTimer = AppSession.getInstance().idleTimer;
                if (idleTimer != null) {
                    idleTimer.onTimeout(1);
                }
            }
        }
        return returnValue;
    }

    public boolean isOpen() {
        return (vault != null && vault.isOpen());
    }

    public synchronized void write(String key, String value) {
        try {
            // Removing first keeps one entry per key; write errors are logged and never reported
            // to the caller.
            removeKey(key);
            if (vault != null) {
                vault.addEntry(key, value);
            }
        } catch (SecureVaultException exception) {
            PreferenceKeys.getVaultName();
            exception.getMessage();
            Utils.logError();

        }
    }

    // removes entry from vault
    public synchronized void removeKey(String key) {
        try {
            if (vault != null) {
                vault.deleteEntry(key);
            }
        } catch (SecureVaultException exception) {
            PreferenceKeys.getVaultName();
            exception.getMessage();
            Utils.logError();

        }
    }

    /**
     * Closes the named vault through VaultStore.closeVault, drops the session reference and
     * returns the close result.
     */
    public boolean deleteVault() {
        vault = null;
        boolean status = VaultStore.closeVault(PreferenceKeys.getVaultName());
        PreferenceKeys.getVaultName();
        Utils.logError();
        return status;
    }

    /**
     * Deletes the named vault through VaultStore.deleteVault instead of only closing it.
     */
    public boolean resetVault() {
        vault = null;
        boolean status = VaultStore.deleteVault(PreferenceKeys.getVaultName());
        PreferenceKeys.getVaultName();
        Utils.logError();
        return status;
    }

    public synchronized boolean openVault(String userName, String password) {
        try {
            // An open session is closed first; after that, a failed open leaves vault null and
            // returns false.
            if (vault != null && vault.isOpen()) {
                this.deleteVault();
            }
            vault = VaultStore.openVault(PreferenceKeys.getVaultName(), userName, password);
            return true;
        } catch (SecureVaultException exception) {
            PreferenceKeys.getVaultName();
            Utils.logError();
            return false;
        }
    }
}
