/*
 * Mutable holder that groups the accounts response, an action, account detail and an accounts
 * message, with no checks on any field.
 */
package app.models;

import com.banking.accounts.models.AccountsMessageModel;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ActionModel;

public final class AccountsState {
    public AccountsResponseModel accountsResponse;
    public ActionModel action;
    public AccountsDetail detail;
    public AccountsMessageModel accountsMessage;
}
