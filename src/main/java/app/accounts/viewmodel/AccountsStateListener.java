/*
 * Callback contract through which account state reaches a listener: refresh, loading and loaded
 * phases, errors, selection, detail display and updates.
 */
package app.accounts.viewmodel;

import com.banking.core.models.response.ErrorResponse;

import app.models.AccountsState;

public interface AccountsStateListener {
    void onRefresh(AccountsState accountsState);

    void onLoading();

    void onLoaded();

    void onError(ErrorResponse errorResponse);

    void onShowDetails(AccountsState selectedAccountState);

    void onSelect(AccountsState accountsState);

    void onUpdate(AccountsState entityAccount);
}
