// Stand-in for the Intuit secure vault SDK (com.intuit.security): the SQLite database holding every vault.
package com.intuit.security;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecureVaultDatabase {

    static final String RECORDS_TABLE = "VAULT_RECORDS";

    public static SQLiteDatabase database;
    public static boolean isOpen;
    public static Context context;
    public static OpenHelper openHelper;

    /** Creates the table of vault records; each vault then gets a table of its own. */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, "secure_vault.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + RECORDS_TABLE + " (VAULT_NAME TEXT PRIMARY KEY, VAULT_TYPE TEXT,"
                    + " ALGORITHM TEXT, FLAG INTEGER, IDLE_TIMEOUT TEXT, PIN_TIMEOUT TEXT, PASSWORD_POLICY TEXT,"
                    + " MAX_ATTEMPTS TEXT, LOCKOUT_SECONDS TEXT, LAST_PIN_TIME TEXT, PIN_ATTEMPTS TEXT, MAC TEXT,"
                    + " ENCRYPTED_KEY TEXT, IV TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static SecureVaultException.SecureVaultErrors getVaultStatus(String vaultName) {
        if (database == null || vaultName == null) {
            return SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
        }
        try (Cursor cursor = database.query(RECORDS_TABLE, new String[]{"VAULT_NAME"}, "VAULT_NAME = ?",
                new String[]{vaultName}, null, null, null)) {
            return cursor.moveToFirst() ? SecureVaultException.SecureVaultErrors.NONE
                    : SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
        } catch (Exception e) {
            return SecureVaultException.SecureVaultErrors.DB_ERROR;
        }
    }
}
