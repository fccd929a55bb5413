package fragments;

import app.listeners.AccountAttributesFragment;

/**
 * The landing page's additional account details pane (past due, host promotion, interest...);
 * the screen itself is AccountAttributesFragment, which reads the ACCOUNT_KEY argument.
 */
public class AdditionalAccountDetailsFragment extends AccountAttributesFragment {
}
