/*
 * Static registry of open vault sessions keyed by vault name, with every public entry point
 * synchronized on the class. Opening a name replaces any session already held under it and locks
 * the old session by clearing its ciphers. Closing or deleting a name removes and locks its
 * session, and deleting then also removes the stored vault. The short open, close and delete names
 * delegate to the synchronized methods.
 */
package app.security.store;

import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens secure vault sessions by name and keeps them until they are closed or deleted; a closed
 * session drops its keys, so whoever still holds it finds it no longer open.
 */
public final class VaultStore {

    private static final Map<String, SecureVaultSession> sessions = new HashMap<>();

    private VaultStore() {
    }

    public static synchronized SecureVaultSession openVault(String vaultName, String pin, String salt)
            throws SecureVaultException {
        SecureVaultSession session = new SecureVaultSession(vaultName, pin, salt);
        // put returns the session it replaced, so reopening a name locks the earlier handle.
        lock(sessions.put(vaultName, session));
        return session;
    }

    public static synchronized boolean closeVault(String vaultName) {
        // Returns false when no session was held under the name.
        return lock(sessions.remove(vaultName));
    }

    public static synchronized boolean deleteVault(String vaultName) {
        lock(sessions.remove(vaultName));
        // The result comes from the library's vault deletion, whether or not a session was open.
        return com.intuit.security.VaultStore.deleteVault(vaultName);
    }

    public static synchronized void closeAll() {
        for (SecureVaultSession session : sessions.values()) {
            lock(session);
        }
        // Every session is locked first, then the map is emptied.
        sessions.clear();
    }

    private static boolean lock(SecureVaultSession session) {
        if (session == null) {
            return false;
        }
        session.encryptCipher = null;
        session.decryptCipher = null;
        return true;
    }

    public static SecureVaultSession open(String vaultName, String pin, String salt) throws SecureVaultException {
        return openVault(vaultName, pin, salt);
    }

    public static boolean close(String vaultName) {
        return closeVault(vaultName);
    }

    public static boolean delete(String vaultName) {
        return deleteVault(vaultName);
    }
}
