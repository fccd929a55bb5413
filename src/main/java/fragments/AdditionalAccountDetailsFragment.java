package fragments;

import app.listeners.AccountDetailsFragment2;

/**
 * The landing page's additional account details pane (past due, host promotion, interest...);
 * the screen itself is AccountDetailsFragment2, which reads the ACCOUNT_KEY argument.
 */
public class AdditionalAccountDetailsFragment extends AccountDetailsFragment2 {
}
