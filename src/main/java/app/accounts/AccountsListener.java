package app.accounts;

/** Marks a screen that shows the accounts list and reacts to account updates. */
public interface AccountsListener {
}
