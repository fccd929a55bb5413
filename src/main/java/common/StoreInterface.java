package common;

/** A small key/value store of flags, such as the pending mobile cash withdrawal's settings. */
public interface StoreInterface {
    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);
}
