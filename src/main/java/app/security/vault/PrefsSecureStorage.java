/*
 * Secure key-value storage backed by a named vault session, plus the steps that create, migrate
 * and open that vault. store is the setup path: it copies entries out of a legacy vault whose name
 * and password come from the old preferences name, then creates the vault or runs the app-version
 * check. open replaces the session and runs the same check, which clears the vault's table when a
 * changed version finds it empty. read, write and remove are synchronized on the shared vault
 * field and do nothing while no session is set.
 */
package app.security.vault;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.util.SecurityHelper;
import app.common.AppSession;
import app.common.StorageKeyHelper;
import app.security.store.VaultStore;
import app.timeout.SessionTimeoutHandler;

import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultDatabase;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultSession;

public final class PrefsSecureStorage extends SecureStorage {
    /**
     * Never assigned in this class; it must be set before store, hasData, migrate or open are
     * used.
     */
    public String storageName;
    /**
     * Stays null until open succeeds, and until then read, write and remove do nothing.
     */
    public SecureVaultSession vault;

    @Override
    public synchronized String read(String key) {
        String returnValue = null;
        try {
            if (this.vault != null) {
                String[][] result = vault.readEntries(key);
                if (result != null) {
                    // Rows hold the value at index 2; when several rows match the key, the last
                    // one wins.
                    returnValue = result[result.length-1][2];
                }
            }
        } catch (SecureVaultException exception) {
            Utils.logError();
            // Idle or PIN timeout errors are forwarded to the app's idle timer so the timeout flow
            // runs; other errors are only logged, and null is returned.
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
            // Deleting first keeps one entry per key, so read returns this value; remove logs its
            // own errors, so the add is still tried if the delete failed.
            this.remove(key);
            if (this.vault != null) {
                this.vault.addEntry(key, value);
            }
        } catch (SecureVaultException exception) {
            Utils.logError();
        }
    }

    // removes entry from vault
    public synchronized void remove(String key) {
        try {
            if (this.vault != null) {
                this.vault.deleteEntry(key);
            }
        } catch (SecureVaultException exception) {
            Utils.logError();
        }
    }

    public synchronized boolean store(String prefsName, String userName, String password) {
        boolean status = true;
        // Migration runs before the status check, so a vault it just created and filled counts as
        // existing and goes to the version check. Because it runs outside the try, an exception
        // from it propagates instead of turning into false.
        this.migrate(prefsName, password, userName);
        try {
            if ((SecureVaultDatabase.getVaultStatus(this.storageName) == SecureVaultException.SecureVaultErrors.NO_DATA_FOUND)) {
                SecureVaultSession.createVault(this.storageName, userName, password);
            } else {
                this.invalidateOnVersionChange(userName, password);
            }
        } catch (Exception exception) {
            Utils.logError();
            status = false;
        }
        return status;
    }

    public boolean hasData() {
        boolean status = true;
        try {
            // An error while reading the status is treated the same as having no data.
            if ((SecureVaultDatabase.getVaultStatus(this.storageName) == SecureVaultException.SecureVaultErrors.NO_DATA_FOUND)) {
                status = false;
            }
        } catch (Exception exception) {
            Utils.logError();
            status = false;
        }
        return status;
    }

    public void migrate(String oldPrefsName, String password, String userName) {

        // Name of the legacy vault this method reads from: "Secure_" followed by the SHA-256 of
        // the digest of the old preferences name.
        String newPrefsName = "Secure_" +
                SecurityHelper.hashSha256(StorageKeyHelper.digest(oldPrefsName));

        // The legacy password is the SHA-256 of the password's SHA-256 joined with the same
        // digest.
        String newPassword = SecurityHelper.hashSha256(SecurityHelper.hashSha256(password) +
                StorageKeyHelper.digest(oldPrefsName));

        SecureVaultException.SecureVaultErrors oldVaultUserCheck = SecureVaultDatabase.getVaultStatus(newPrefsName);
        SecureVaultException.SecureVaultErrors newVaultUserCheck = SecureVaultDatabase.getVaultStatus(this.storageName);

        // Nothing happens unless a legacy vault exists. If the target vault also already exists,
        // the legacy vault is deleted without copying, so its entries are dropped.
        if ((oldVaultUserCheck != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND)) {
            if ((newVaultUserCheck == SecureVaultException.SecureVaultErrors.NO_DATA_FOUND)) {
                try {
                    SecureVaultSession.createVault(this.storageName, userName, password);
                    SecureVaultSession oldVault = VaultStore.openVault(newPrefsName, newPassword, password);
                    SecureVaultSession newVault = VaultStore.openVault(this.storageName, userName, password);
                    if(oldVault.isOpen() && newVault.isOpen()) {
                        // A null key reads every entry; index 1 holds the key and index 2 the
                        // value, and each pair is added to the new vault.
                        String [][] result = oldVault.readEntries(null);
                        if(result != null && result.length > 0) {
                            for (int i = 0; i <= result.length - 1; i++) {
                                String[] data = result[i];
                                newVault.addEntry(data[1], data[2]);
                            }
                        }
                    }
                    // Delete old vault
                    VaultStore.deleteVault(newPrefsName);
                    // The target vault is closed after copying, so a caller must open it again
                    // before reading.
                    VaultStore.closeVault(this.storageName);
                    if (newPrefsName != null) {
                        // Clears the legacy preferences file, named by the URL-encoded legacy
                        // vault name, with a synchronous commit.
                        SharedPreferences prefs = Utils.appContext.getSharedPreferences(
                                Utils.urlEncode(newPrefsName),
                                Context.MODE_PRIVATE);
                        synchronized (prefs) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            editor.commit();
                        }
                    }
                } catch (SecureVaultException exception) {
                    // On a vault error both vaults are deleted, so a failed migration leaves no
                    // partial copy behind.
                    VaultStore.deleteVault(newPrefsName);
                    Utils.logError();
                    VaultStore.deleteVault(this.storageName);
                    Utils.logError();
                }
            } else {
                VaultStore.deleteVault(newPrefsName);
            }
        }
    }

    public void invalidateOnVersionChange(String userName, String password) {
        // This defaults to true, so a first run with no stored version still counts as a change
        // after the current version is recorded; a null storage name skips the check.
        boolean versionChanged = true;
        if (this.storageName == null) {
            versionChanged = false;
        } else {
            SharedPreferences securePrefs = Utils.appContext.getSharedPreferences(
                    Utils.urlEncode(this.storageName),
                    Context.MODE_PRIVATE);
            String lastVersion = securePrefs.getString("APP_VERSION", null);
            if (lastVersion != null && lastVersion.length() > 0) {
                // The comparison ignores case, so a stored "a" and a current "A" count as
                // unchanged.
                versionChanged = !Utils.getAppVersionName().equalsIgnoreCase(lastVersion);
            } else {
                String appVersion = Utils.getAppVersionName();
                SharedPreferences.Editor securePrefsEditor = securePrefs.edit();
                securePrefsEditor.putString("APP_VERSION", appVersion);
                securePrefsEditor.commit();
            }
        }
        if (versionChanged) {
            boolean status = isOpen();
            // This reuses an open session or opens one; open calls this method again itself, and
            // the inner call runs the check on the new session.
            if (status || (this.open(userName, password))) {
                try {
                    String[][] result = this.vault.readEntries(null);
                    // On a version change an empty vault has every row of its table deleted, since
                    // the where clause "1" matches all rows; a read error leads to the same
                    // delete.
                    if (result == null || result.length <= 0) {
                        SecureVaultDatabase.database.delete(this.vault.record.vaultName, "1", null);
                    }
                } catch (SecureVaultException exception) {
                    exception.toString();
                    Utils.logError();
                    SecureVaultDatabase.database.delete(this.vault.record.vaultName, "1", null);
                }
            }
        }
    }

    public synchronized boolean open(String userName, String password) {
        boolean status = true;
        try {
            if (this.vault != null && this.vault.isOpen()) {
                VaultStore.closeAll();
            }

            this.vault = VaultStore.openVault(this.storageName, userName, password);
            this.invalidateOnVersionChange(userName, password);
        } catch (SecureVaultException exception) {
            Utils.logError();
            status = false;
        }
        return status;
    }
}
