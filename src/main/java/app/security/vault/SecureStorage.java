/*
 * Common contract for secure key-value stores: read, write and an open check.
 */
package app.security.vault;

public abstract class SecureStorage {
    public abstract String read(String key);
    public abstract boolean isOpen();
    public abstract void write(String key, String value);
}
