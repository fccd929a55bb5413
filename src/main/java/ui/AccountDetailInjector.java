package ui;

import app.ui.AccountDetailActivityBase;

/** Hilt base of the accounts screen: injects it once its context is available. */
public abstract class AccountDetailInjector extends AccountDetailActivityBase {
}
