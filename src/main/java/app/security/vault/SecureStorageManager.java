/*
 * Holds one shared instance of each secure store and manages the process-wide vault database kept
 * in SecureVaultDatabase's static fields. openDatabase always closes first, then opens a writable
 * database with journal and secure-delete settings. closeDatabase closes all vault sessions before
 * the database. clearSecureData deletes secrets only when no user is logged in, then closes the
 * database.
 */
package app.security.vault;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.fingerprint.FingerprintSettingsPresenter;
import app.security.store.VaultStore;
import session.SessionManager;

import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultDatabase;

public final class SecureStorageManager {
    public static PrefsSecureStorage prefsStorage = new PrefsSecureStorage();
    public static VaultSecureStorage vaultStorage = new VaultSecureStorage();

    /**
     * Returns the shared instance for the exact class; for example VaultSecureStorage.class gives
     * vaultStorage, and any other class, including SecureStorage itself, throws
     * IllegalArgumentException.
     */
    public static <T extends SecureStorage> T getStorage(Class<T> cls) {
        T storage;
        if (cls.equals(PrefsSecureStorage.class)) {
            storage = cls.cast(prefsStorage);
        } else if (cls.equals(VaultSecureStorage.class)) {
            storage = cls.cast(vaultStorage);
        } else {
            throw new IllegalArgumentException("Class not valid");
        }
        return storage;
    }
    public static void openDatabase(Context context) {
        // Closing first resets isOpen; if closing failed before that reset, the open below is
        // skipped and the old state stays.
        closeDatabase();
        if (!SecureVaultDatabase.isOpen) {
            SecureVaultDatabase.context = context;
            SQLiteDatabase database = (SecureVaultDatabase.openHelper =
                    new SecureVaultDatabase.OpenHelper(SecureVaultDatabase.context)).getWritableDatabase();
            SecureVaultDatabase.database = database;
            if (database != null) {
                try {
                    database.disableWriteAheadLogging();
                    Cursor cursor = database.rawQuery("PRAGMA journal_mode=TRUNCATE", new String[0]);
                    cursor.getCount();
                    cursor.close();
                } catch (SQLiteException ex) {
                    // best effort; the default journal mode is kept
                }
            }
            SQLiteDatabase currentDatabase = SecureVaultDatabase.database;
            if (currentDatabase != null) {
                try {
                    // secure_delete makes SQLite overwrite deleted content.
                    currentDatabase.rawQuery("PRAGMA secure_delete = true ", new String[0]).close();
                } catch (SQLiteException ex) {
                    // best effort; secure delete stays off
                }
            }
            SecureVaultDatabase.isOpen = true;
        }
    }
    public static void closeDatabase() {
        try {
            // Vault sessions are closed before the database they use; any error is logged and
            // swallowed.
            VaultStore.closeAll();
            if (SecureVaultDatabase.isOpen) {
                SecureVaultDatabase.openHelper.close();
                SecureVaultDatabase.database.close();
                SecureVaultDatabase.database = null;
                SecureVaultDatabase.isOpen = false;
            }
        } catch (Exception ex) {
            Utils.logError();
        }
    }
    public static void clearSecureData() {
        SessionManager sessionManager = SessionManager.getSession();
        // While a user is logged in nothing is deleted, though the database is still closed.
        if (!sessionManager.isLoggedIn()) {
            // Not logged in: remove only the encrypted data
            PrefsSecureStorage storage = prefsStorage;
            if (!TextUtils.isEmpty(storage.storageName)) {
                VaultStore.deleteVault(storage.storageName);
            }
            if (FingerprintSettingsPresenter.getInstance().hasTouchIDData()) {
                FingerprintSettingsPresenter.getInstance().clearTouchIDData();
            }
        }
        SecureStorageManager.closeDatabase();
    }
}
