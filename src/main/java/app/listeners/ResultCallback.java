package app.listeners;

/**
 * Callback that receives an {@link AccountDetailsFragment}
 */

public interface ResultCallback {

    /**
     * This is the only abstract method, so a lambda can implement it.
     */
    void handleResult(AccountDetailsFragment fragment);

}
