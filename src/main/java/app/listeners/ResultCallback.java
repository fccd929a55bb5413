package app.listeners;

/**
 * The fragment component implements it to inject an {@link AccountDetailsFragment}.
 */

public interface ResultCallback {

    /**
     * This is the only abstract method, so a lambda can implement it.
     */
    void injectAccountDetailsFragment(AccountDetailsFragment fragment);

}
