package com.banking.settings.accountpreferences.databinding;

import android.view.View;

import com.banking.settings.accountpreferences.views.NoAccountsView;

/** Views of the account preferences screen. */
public class AccountPreferencesBinding {

    public final View root;
    public final NoAccountsView noAccounts;

    public AccountPreferencesBinding(View root, NoAccountsView noAccounts) {
        this.root = root;
        this.noAccounts = noAccounts;
    }

    public View getRoot() {
        return root;
    }
}
