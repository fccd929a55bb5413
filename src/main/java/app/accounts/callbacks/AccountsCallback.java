/*
 * Callback contract for loading accounts: start and completion hooks, an error hook, and separate
 * hooks for the initial load and a refresh.
 */
package app.accounts.callbacks;

import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

public interface AccountsCallback {
    void onStart();
    void onComplete();
    void onError(ErrorResponse error);
    void onAccountsLoaded(AccountsResponseModel accountsResponseModel);
    void onAccountsRefreshed(AccountsResponseModel accountsResponseModel);
}
