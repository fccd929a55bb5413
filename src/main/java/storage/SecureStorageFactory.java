package storage;

import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

/** Hands out the app's secure storages by class. */
public final class SecureStorageFactory {
    private SecureStorageFactory() {
    }

    public static <T extends SecureStorage> T getStorage(Class<T> type) { return SecureStorageManager.getStorage(type); }
}
