package ui;

import app.ui.AccountDetailInjector2;

/** Hilt base of the accounts screen: injects it once its context is available. */
public abstract class AccountDetailInjector extends AccountDetailInjector2 {
}
