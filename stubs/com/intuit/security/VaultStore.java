// Stand-in for the Intuit secure vault SDK (com.intuit.security): reads and writes vault records and entries.
package com.intuit.security;

import android.content.ContentValues;
import android.database.Cursor;

import vaultmodel.PasswordPolicy;
import vaultmodel.VaultRecord;

public class VaultStore extends SecureVaultDatabase {

    public static SecureVaultException.SecureVaultErrors checkExists(String vaultName) {
        return getVaultStatus(vaultName);
    }

    public static VaultRecord loadRecord(String vaultName) throws SecureVaultException {
        if (database == null) {
            throw new SecureVaultException("Vault database not open", SecureVaultException.SecureVaultErrors.DB_ERROR);
        }
        try (Cursor c = database.query(RECORDS_TABLE, null, "VAULT_NAME = ?", new String[]{vaultName},
                null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            VaultRecord record = new VaultRecord();
            record.vaultName = c.getString(c.getColumnIndexOrThrow("VAULT_NAME"));
            record.vaultType = c.getString(c.getColumnIndexOrThrow("VAULT_TYPE"));
            record.algorithm = c.getString(c.getColumnIndexOrThrow("ALGORITHM"));
            record.flag = c.getInt(c.getColumnIndexOrThrow("FLAG")) != 0;
            record.idleTimeout = c.getString(c.getColumnIndexOrThrow("IDLE_TIMEOUT"));
            record.pinTimeout = c.getString(c.getColumnIndexOrThrow("PIN_TIMEOUT"));
            record.passwordPolicy = c.getString(c.getColumnIndexOrThrow("PASSWORD_POLICY"));
            record.maxAttempts = c.getString(c.getColumnIndexOrThrow("MAX_ATTEMPTS"));
            record.lockoutSeconds = c.getString(c.getColumnIndexOrThrow("LOCKOUT_SECONDS"));
            record.lastPinTime = c.getString(c.getColumnIndexOrThrow("LAST_PIN_TIME"));
            record.pinAttempts = c.getString(c.getColumnIndexOrThrow("PIN_ATTEMPTS"));
            record.mac = c.getString(c.getColumnIndexOrThrow("MAC"));
            record.encryptedKey = c.getString(c.getColumnIndexOrThrow("ENCRYPTED_KEY"));
            record.iv = c.getString(c.getColumnIndexOrThrow("IV"));
            return record;
        } catch (RuntimeException e) {
            throw new SecureVaultException("Error reading vault record", e, SecureVaultException.SecureVaultErrors.DB_ERROR);
        }
    }

    public static long insertRecord(String vaultName, String lastPinTime, String iv, String encryptedKey,
                                    long idleTimeout, long pinTimeout, PasswordPolicy policy, String mac) {
        ContentValues values = new ContentValues();
        values.put("VAULT_NAME", vaultName);
        values.put("VAULT_TYPE", SecureVaultUtility.VaultType.NAME_VALUE_PAIR.name());
        values.put("ALGORITHM", SecureVaultUtility.Algos.AES128.name());
        values.put("FLAG", 0);
        values.put("IDLE_TIMEOUT", Long.toString(idleTimeout));
        values.put("PIN_TIMEOUT", Long.toString(pinTimeout));
        values.put("PASSWORD_POLICY", policy.toPolicyString());
        values.put("MAX_ATTEMPTS", Integer.toString(policy.maxAttempts));
        values.put("LOCKOUT_SECONDS", Integer.toString(policy.lockoutSeconds));
        values.put("LAST_PIN_TIME", lastPinTime);
        values.put("PIN_ATTEMPTS", "-1");
        values.put("MAC", mac);
        values.put("ENCRYPTED_KEY", encryptedKey);
        values.put("IV", iv);
        return database.insert(RECORDS_TABLE, null, values);
    }

    public static void updateAttempts(String vaultName, String attempts, String lastPinTime, String mac)
            throws SecureVaultException {
        if (database == null) {
            throw new SecureVaultException("Vault database not open", SecureVaultException.SecureVaultErrors.DB_ERROR);
        }
        ContentValues values = new ContentValues();
        values.put("PIN_ATTEMPTS", attempts);
        values.put("LAST_PIN_TIME", lastPinTime);
        values.put("MAC", mac);
        database.update(RECORDS_TABLE, values, "VAULT_NAME = ?", new String[]{vaultName});
    }

    public static String[][] queryEntries(String vaultName, String name) {
        String selection = name == null ? null : "NAME = ?";
        String[] args = name == null ? null : new String[]{name};
        try (Cursor c = database.query(vaultName, new String[]{"_id", "NAME", "__VALUE"}, selection, args,
                null, null, "_id")) {
            if (c.getCount() == 0) {
                return null;
            }
            String[][] rows = new String[c.getCount()][3];
            int i = 0;
            while (c.moveToNext()) {
                rows[i][0] = c.getString(0);
                rows[i][1] = c.getString(1);
                rows[i][2] = c.getString(2);
                i++;
            }
            return rows;
        }
    }

    public static boolean deleteVault(String vaultName) {
        if (database == null || vaultName == null) {
            return false;
        }
        database.execSQL("DROP TABLE IF EXISTS " + vaultName);
        return database.delete(RECORDS_TABLE, "VAULT_NAME = ?", new String[]{vaultName}) > 0;
    }
}
