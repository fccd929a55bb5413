package app.accounts;

/** Marks a screen that shows the accounts list and reacts to account updates. */
public interface AccountsListener {
    /** Runs the checks a screen makes when it comes back to the foreground. */
    void onResumeCheck();

    /** The accounts were reloaded: show them again. */
    void refreshAccounts();
}
